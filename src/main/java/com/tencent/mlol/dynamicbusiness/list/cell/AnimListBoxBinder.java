/*
 * Binds an AnimListBox into a ListContainer built with true, where CommonListBoxBinder passes
 * false. It forwards animInterval after the common list attributes are bound.
 */
package com.tencent.mlol.dynamicbusiness.list.cell;

import android.content.Context;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.model.ArrayInt;
import com.tencent.mlol.dynamicbusiness.list.view.ListContainer;

public class AnimListBoxBinder<Src extends AnimListBox, Dest extends ListContainer> extends CommonListBoxBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        return (Dest) new ListContainer(context, true);
    }

    protected void bind(Src box, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(box, dest, group, modifies);
        for (int i = 0; i < modifies.size(); ++i) {
            // 600000 is AnimListBox's animInterval code. Only a bind whose modifies list holds it
            // pushes the interval to the view.
            if (modifies.get(i) == 600000) {
                dest.setAnimInterval(box.mAnimInterval);
            }
        }
    }
}
