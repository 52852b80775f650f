/*
 * Declares a tab container cell with six attributes (codes 600600 to 600605) and builds its tab
 * list from its TabSegment children. On each bind, the Binder forwards the attributes listed in
 * modifies to a TabContainerView. It then always replaces the view's tabs and calls renderTabs,
 * even when modifies lists no code of this cell.
 */
package com.tencent.mlol.dynamicbusiness.tab.cell;

import android.content.Context;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.IntForm;
import com.mimero.plaster.binder.BoxBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.ArrayInt;
import com.mimero.plaster.model.Source;
import com.tencent.mlol.dynamicbusiness.tab.view.TabContainerView;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs (its TabSegment children) over a pager, with an optional TabHeader above them; the values
 * are those of the tab container view.
 */
@BindSign(clazz = TabContainerBox.Binder.class)
@CellSign(name = "TabContainerBox")
public class TabContainerBox extends Box {
    /**
     * Only 1 turns sticking on: the binder compares the value with 1, so 0, 2 or -1 all mean off.
     */
    @AttrSign(code = 600600, name = "enableStick")
    @IntForm
    public int mEnableStick;
    /**
     * Passed to the view unchanged, so unless resolveAttribute writes a value, setStickHeight
     * receives -1.
     */
    @AttrSign(code = 600601, name = "stickHeight")
    @IntForm
    public int mStickHeight = -1;
    @AttrSign(code = 600602, name = "segmentScheme")
    public String mSegmentScheme;
    @AttrSign(code = 600603, name = "selectTabKey")
    public String mSelectTabKey;
    @AttrSign(code = 600604, name = "onScroll")
    public String mOnScroll;
    @AttrSign(code = 600605, name = "onChangeTab")
    public String mOnChangeTab;

    public TabContainerBox() {
    }

    public TabContainerBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, TabContainerBox.class), raw, getXmlAttributes());
    }

    /** The tabs of the TabSegment children, in layout order. */
    public List<ModeTabInfo> getTabs() {
        // Builds a new list on each call and skips any child that is not a TabSegment. With no
        // TabSegment children, the list comes back empty.
        List<ModeTabInfo> tabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TabSegment) {
                tabs.add(((TabSegment) getChildAt(i)).toTabInfo());
            }
        }
        return tabs;
    }

    public static class Binder<Src extends TabContainerBox, Dest extends TabContainerView> extends BoxBinder<Src, Dest> {
        @Override
        public Dest createContainer(Context context) {
            return (Dest) new TabContainerView(context);
        }

        @Override
        protected void bind(Src box, Dest view, Composable<Src> group, ArrayInt modifies) {
            // Base BoxBinder attributes are applied before the container's own ones.
            super.bind(box, view, group, modifies);
            for (int i = 0; i < modifies.size(); i++) {
                switch (modifies.get(i)) {
                    case 600600:
                        view.setEnableStick(box.mEnableStick == 1);
                        break;
                    case 600601:
                        view.setStickHeight(box.mStickHeight);
                        break;
                    case 600602:
                        view.setSegmentScheme(box.mSegmentScheme);
                        break;
                    case 600603:
                        view.setSelectTabKey(box.mSelectTabKey);
                        break;
                    case 600604:
                        view.setOnScroll(box.mOnScroll);
                        break;
                    case 600605:
                        view.setOnChangeTab(box.mOnChangeTab);
                        break;
                }
            }
            // Runs on every bind after the setters, so any attribute set in this bind is already
            // on the view when renderTabs runs.
            view.setTabs(box.getTabs());
            view.renderTabs();
        }
    }
}
