/*
 * Declares a header cell with three attributes, data, enableStick and stickHeight (codes 600400 to
 * 600402), and binds them into a TabHeaderView. The Binder pushes each listed attribute to the
 * view. It then asks the view to update once, and only if at least one of the three was in
 * modifies.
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
import com.tencent.mlol.dynamicbusiness.tab.view.TabHeaderView;

/** The header above a tab container: a native card from its data, and whether the tabs stick under it. */
@BindSign(clazz = TabHeader.Binder.class)
@CellSign(name = "TabHeader")
public class TabHeader extends Box {
    @AttrSign(code = 600400, name = "data")
    public String mData;
    /**
     * Kept as an int and passed to the view as is, while TabContainerBox turns its enableStick
     * into a boolean before its view sees it.
     */
    @AttrSign(code = 600401, name = "enableStick")
    @IntForm
    public int mEnableStick;
    /**
     * Has no initializer, so it stays 0 until resolveAttribute writes a value.
     */
    @AttrSign(code = 600402, name = "stickHeight")
    @IntForm
    public int mStickHeight;

    public TabHeader() {
    }

    public TabHeader(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, TabHeader.class), raw, getXmlAttributes());
    }

    public static class Binder<Src extends TabHeader, Dest extends TabHeaderView> extends BoxBinder<Src, Dest> {
        @Override
        public Dest createContainer(Context context) {
            return (Dest) new TabHeaderView(context);
        }

        @Override
        protected void bind(Src header, Dest view, Composable<Src> group, ArrayInt modifies) {
            super.bind(header, view, group, modifies);
            // Records whether any header attribute changed, so notifyUpdate runs at most once per
            // bind. With all three codes in modifies, the view gets three setter calls and one
            // update; with none of them, it gets no update.
            boolean changed = false;
            for (int i = 0; i < modifies.size(); i++) {
                switch (modifies.get(i)) {
                    case 600400:
                        view.setData(header.mData);
                        changed = true;
                        break;
                    case 600401:
                        view.setEnableStick(header.mEnableStick);
                        changed = true;
                        break;
                    case 600402:
                        view.setStickHeight(header.mStickHeight);
                        changed = true;
                        break;
                }
            }
            if (changed) {
                view.notifyUpdate();
            }
        }
    }
}
