/*
 * Gives ListHeader a ListHeaderView as its container. There is no bind override, so BoxBinder
 * handles all attributes.
 */
package com.tencent.mlol.dynamicbusiness.list.cell;

import android.content.Context;

import com.mimero.plaster.binder.BoxBinder;
import com.tencent.mlol.dynamicbusiness.list.view.ListHeaderView;

public class ListHeaderBinder<Src extends ListHeader, Dest extends ListHeaderView> extends BoxBinder<Src, Dest> {
    @Override
    public Dest createContainer(Context context) {
        return (Dest) new ListHeaderView(context);
    }
}
