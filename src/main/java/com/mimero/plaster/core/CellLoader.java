/*
 * Turns layout XML text into a tree of cells. Classes are registered under their CellSign name.
 * load walks the pull-parser events and builds each known element through the class's (CellLoader,
 * Source, AttributeRaw) constructor. It adds the new cell to the nearest open Box and keeps a
 * stack of open cells, which END_TAG pops. Unknown elements and everything inside them are skipped
 * by counting depth. Each class's attribute holder is cached and shared by all loads.
 */
package com.mimero.plaster.core;

import android.util.Xml;

import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.model.Holder;
import com.mimero.plaster.model.Source;
import com.mimero.plaster.util.LogUtils;
import com.mimero.plaster.util.Utils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a layout file into cells: each element names a cell class by its CellSign, its attributes
 * set the cell's fields, and elements inside a box become its children.
 */
public class CellLoader {
    private static final String TAG = "CellLoader";
    /**
     * Element name to cell class; registering a second class under the same name replaces the
     * first.
     */
    private final Map<String, Class<?>> cellClasses = new HashMap<>();
    private final Map<Class<?>, Holder<?>> holders = new HashMap<>();

    /**
     * A class without CellSign is ignored.
     */
    public synchronized void register(Class<?> clazz) {
        CellSign sign = clazz.getAnnotation(CellSign.class);
        if (sign != null) {
            cellClasses.put(sign.name(), clazz);
        }
    }

    /** The attribute description of a class, made once per class. */
    public synchronized <T> Holder<T> findHolderBySource(Source source, Class<T> clazz) {
        Holder<T> holder = (Holder<T>) holders.get(clazz);
        if (holder == null) {
            // Made once per class from its name, the class and an instance of it, then reused by
            // every cell of that class.
            holder = new Holder<>(clazz.getName(), clazz, Utils.mustInstance(clazz));
            holders.put(clazz, holder);
        }
        return holder;
    }

    /** The root cell of the layout text; null when it does not parse or names no known cell. */
    public Cell load(String layout, String text) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            Deque<Cell> open = new ArrayDeque<>();
            Cell root = null;
            // Depth inside an unknown element; while it is above zero, each start tag is skipped
            // and each end tag only counts down, so the open stack stays balanced.
            int skipDepth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Class<?> clazz = skipDepth > 0 ? null : cellClasses.get(parser.getName());
                    if (clazz == null) {
                        // Only the outermost unknown element is logged; e.g. <Foo><Image/></Foo>
                        // logs Foo and skips Image, and the two end tags take the depth from 2
                        // back to 0.
                        if (skipDepth++ == 0) {
                            LogUtils.w(TAG, layout + ": no cell " + parser.getName());
                        }
                        continue;
                    }
                    AttributeRaw raw = new AttributeRaw();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        raw.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // The constructor resolves the element's attributes itself, so each cell is
                    // complete before it joins the tree.
                    Cell cell = (Cell) clazz.getConstructor(CellLoader.class, Source.class, AttributeRaw.class)
                            .newInstance(this, new Source(layout, parser.getName()), raw);
                    // The first cell becomes the root; a cell whose open parent is not a Box is
                    // still pushed, so its end tag pops it, but it joins no parent.
                    if (open.isEmpty()) {
                        root = cell;
                    } else if (open.peek() instanceof Box) {
                        ((Box) open.peek()).addChild(cell);
                    }
                    open.push(cell);
                } else if (event == XmlPullParser.END_TAG) {
                    if (skipDepth > 0) {
                        skipDepth--;
                    } else {
                        open.pop();
                    }
                }
            }
            return root;
        } catch (Exception e) {
            // Any parse or reflection error is logged and gives null, so no partial tree is
            // returned.
            LogUtils.e(TAG, "load " + layout, e);
            return null;
        }
    }
}
