/*
 * Extends box binding for group cells. After the box-level codes, two further change codes are
 * passed to a BoxGroupCompose, which this binder creates through buildCompose. That step runs only
 * when the destination view is a Container, and createContainer returns null, so subclasses create
 * the view.
 */
package com.mimero.plaster.binder;

import android.content.Context;
import android.view.ViewGroup;

import com.mimero.plaster.binder.compose.BoxGroupCompose;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.binder.compose.Compose;
import com.mimero.plaster.cells.BoxGroup;
import com.mimero.plaster.container.Container;
import com.mimero.plaster.model.ArrayInt;

public class BoxGroupBinder<Src extends BoxGroup, Dest extends ViewGroup> extends BoxBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        return createContainer(context);
    }

    @Override
    public Object create(Context context) {
        return createContainer(context);
    }

    protected void bind(Src boxGroup, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(boxGroup, dest, group, modifies);

        // Views that are not a Container still get the box-level bindings from super.bind, but
        // skip the collection and layout-name updates.
        if (!(dest instanceof Container)) return;

        int mSize = modifies.size();
        // The cast holds only if the group's compose is a BoxGroupCompose, such as the one
        // buildCompose returns.
        BoxGroupCompose boxGroupCompose = (BoxGroupCompose) group.getCompose();
        for (int i = 0; i < mSize; ++i) {
            int modify = modifies.get(i);
            switch (modify) {
                case 103000:
                    boxGroupCompose.setCollection();
                    break;
                case 103001:
                    boxGroupCompose.setLayoutName();
                    break;
            }
        }
    }

    @Override
    protected Compose<Src> buildCompose() {
        return new BoxGroupCompose<>();
    }

    @Override
    public Dest createContainer(Context context) {
        return null;
    }
}
