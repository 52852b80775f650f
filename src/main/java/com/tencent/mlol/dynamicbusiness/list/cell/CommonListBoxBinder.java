/*
 * Renders a CommonListBox into a ListContainer built with false. On each bind it forwards every
 * attribute code listed in modifies to the matching container setter. Codes it does not know fall
 * through the switch untouched.
 */
package com.tencent.mlol.dynamicbusiness.list.cell;

import android.content.Context;

import com.mimero.plaster.binder.BoxBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.container.CollectionInfo;
import com.mimero.plaster.model.ArrayInt;
import com.tencent.mlol.dynamicbusiness.list.view.ListContainer;

import org.json.JSONArray;

public class CommonListBoxBinder<Src extends CommonListBox, Dest extends ListContainer> extends BoxBinder<Src, Dest> {
    @Override
    public Dest createContainer(Context context) {
        return (Dest) new ListContainer(context, false);
    }

    protected void bind(Src box, Dest dest, Composable<Src> group, ArrayInt modifies) {
        // super.bind runs first, so the base BoxBinder attributes are applied before the
        // list-specific ones.
        super.bind(box, dest, group, modifies);
        for (int i = 0; i < modifies.size(); ++i) {
            switch (modifies.get(i)) {
                case 103000: {
                    Object items = box.mCollection;
                    // The data rows come from a CollectionInfo's jsonArray or from a plain
                    // JSONArray. Any other value, null included, gives an empty JSONArray. The row
                    // layouts passed alongside are the box's ListItem children.
                    dest.setListData(items instanceof CollectionInfo ? ((CollectionInfo) items).jsonArray
                            : items instanceof JSONArray ? (JSONArray) items : new JSONArray(), box.getItems());
                    break;
                }
                case 111000:
                    dest.setOrientation(box.mOrientation);
                    break;
                case 111001:
                    dest.setReverseLayout(box.mReverseLayout);
                    break;
                case 111002:
                    dest.setSpanCount(box.mSpanCount);
                    break;
            }
        }
    }
}
