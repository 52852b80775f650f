package com.mimero.plaster.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mimero.plaster.binder.Binder;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.FlexBox;
import com.mimero.plaster.cells.Flow;
import com.mimero.plaster.cells.FrameBox;
import com.mimero.plaster.cells.Grid;
import com.mimero.plaster.cells.Image;
import com.mimero.plaster.cells.RecyclerGroup;
import com.mimero.plaster.cells.Text;
import com.mimero.plaster.compat.BindGroup;
import com.mimero.plaster.model.ArrayInt;
import com.mimero.plaster.model.BindAttribute;
import com.mimero.plaster.util.LogUtils;
import com.mimero.plaster.util.Utils;
import com.mimero.plaster.widget.cardbox.CardBox;
import com.mimero.plaster.widget.linearbox.LinearBox;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns layout files into cells, cells into views, and binds data on the views.
 */
public class LayoutEngine {
    private static final String TAG = "LayoutEngine";
    private static final LayoutEngine instance = new LayoutEngine();

    /** Gives the text of a layout by name: the app knows where its layout files are. */
    public interface LayoutReader {
        String read(String layout);
    }

    private final CellLoader cellLoader = new CellLoader();
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, Cell> cells = new HashMap<>();
    private final Map<Class<?>, Binder> binders = new HashMap<>();
    private final Map<View, Map<Object, View>> shown = new WeakHashMap<>();
    private LayoutReader layoutReader;

    private LayoutEngine() {
        cellLoader.register(FrameBox.class);
        cellLoader.register(LinearBox.class);
        cellLoader.register(CardBox.class);
        cellLoader.register(Text.class);
        cellLoader.register(Image.class);
        cellLoader.register(FlexBox.class);
        cellLoader.register(Flow.class);
        cellLoader.register(com.mimero.plaster.cells.List.class);
        cellLoader.register(Grid.class);
    }

    public static LayoutEngine getInstance() {
        return instance;
    }

    public void setLayoutReader(LayoutReader reader) {
        layoutReader = reader;
    }

    public void registerCells(Collection<Class<?>> classes) {
        for (Class<?> clazz : classes) {
            cellLoader.register(clazz);
        }
    }

    /**
     * The layout's root cell, read again when its text changed (a new version was downloaded);
     * null when the layout is not there or does not parse.
     */
    public synchronized Cell getCell(String layout) {
        String text = layoutReader != null && layout != null ? layoutReader.read(layout) : null;
        if (text == null || text.isEmpty()) {
            return cells.get(layout);
        }
        if (!text.equals(texts.get(layout))) {
            Cell cell = cellLoader.load(layout, text);
            if (cell != null) {
                texts.put(layout, text);
                cells.put(layout, cell);
            }
        }
        return cells.get(layout);
    }

    /** The views of a cell tree, with the attributes the layout gives as plain values set. */
    public View createView(Context context, Cell cell) {
        if (cell == null) {
            return null;
        }
        Map<Object, View> views = new HashMap<>();
        View view = create(context, cell, views);
        if (view != null) {
            synchronized (shown) {
                shown.put(view, views);
            }
        }
        return view;
    }

    private View create(Context context, Cell cell, Map<Object, View> views) {
        Binder binder = getBinder(cell);
        View view = binder == null ? null : (View) binder.createView(context);
        if (view == null) {
            LogUtils.w(TAG, "no view for " + cell.getClass().getName());
            return null;
        }
        views.put(cell, view);
        // A recycler group's children are the layouts of its rows: its container makes their views.
        if (cell instanceof Box && !(cell instanceof RecyclerGroup) && view instanceof ViewGroup) {
            Box box = (Box) cell;
            for (int i = 0; i < box.getChildCount(); i++) {
                Cell child = box.getChildAt(i);
                View childView = create(context, child, views);
                if (childView != null) {
                    // Added through addView(View), which containers override to place some children
                    // (list and tab headers) themselves.
                    childView.setLayoutParams(layoutParams((ViewGroup) view, child.getLayoutParams()));
                    ((ViewGroup) view).addView(childView);
                }
            }
        }
        binder.bindView(cell, view, cell.getXmlAttributes().getCodes(), null);
        return view;
    }

    private static ViewGroup.LayoutParams layoutParams(ViewGroup parent, Box.BoxParams params) {
        ViewGroup.MarginLayoutParams lp;
        if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(params.mWidth, params.mHeight, params.mGravity);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(params.mWidth, params.mHeight);
            linear.gravity = params.mGravity;
            lp = linear;
        } else {
            lp = new ViewGroup.MarginLayoutParams(params.mWidth, params.mHeight);
        }
        lp.setMargins(params.mMarginLeft, params.mMarginTop, params.mMarginRight, params.mMarginBottom);
        return lp;
    }

    /** Sets the bound values on the cells and notes each bound attribute to be set on its view. */
    public void bindValue(BindGroup group, LayoutBinder.Prefetch prefetch) {
        for (int i = 0; i < prefetch.attributes.size(); i++) {
            BindAttribute bindAttribute = prefetch.attributes.get(i);
            Object value = AttributeResolver.getConvertValue(bindAttribute.attribute, prefetch.values.get(i));
            // No value clears what an earlier item (a recycled row) set; number fields keep theirs.
            if (value != null || !bindAttribute.attribute.getField().getType().isPrimitive()) {
                AttributeResolver.setValue(bindAttribute.target, bindAttribute.attribute, value);
                group.add(bindAttribute.target, bindAttribute.attribute.getCode(), prefetch.context);
            }
        }
    }

    /** Sets the noted attributes on the views of the layout shown in root, on the main thread. */
    public void bindView(View root, BindGroup group) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> bindView(root, group));
            return;
        }
        Map<Object, View> views;
        synchronized (shown) {
            views = shown.get(root);
        }
        if (views == null) {
            return;
        }
        for (Map.Entry<Object, ArrayInt> entry : group.getChanged().entrySet()) {
            View view = views.get(entry.getKey());
            Binder binder = view == null ? null : getBinder(entry.getKey());
            if (binder != null) {
                binder.bindView(entry.getKey(), view, entry.getValue(), group.getBindContext());
            }
        }
        group.getChanged().clear();
    }

    private synchronized Binder getBinder(Object cell) {
        Class<?> clazz = cell.getClass();
        Binder binder = binders.get(clazz);
        if (binder == null) {
            Class<? extends Binder> binderClass = cellLoader.findHolderBySource(null, clazz).getBinderClazz();
            if (binderClass == null) {
                return null;
            }
            binder = Utils.mustInstance(binderClass);
            binders.put(clazz, binder);
        }
        return binder;
    }
}
