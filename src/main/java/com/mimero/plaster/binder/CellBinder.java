/*
 * Applies the attributes every cell shares to an Android view by walking the list of changed
 * attribute codes and setting only those. Each case code equals the AttrSign code of a Cell field.
 * Subclasses supply the concrete view through createView and can extend the typed bind, calling
 * super for these common codes. The untyped bind casts cell and view to Src and Dest, so a binder
 * must only be given cells and views of its own types.
 */
package com.mimero.plaster.binder;

import android.content.Context;
import android.view.View;

import com.mimero.plaster.binder.compose.CellCompose;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.binder.compose.Compose;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.model.ArrayInt;

/**
 * Binds the attributes every cell has: id, background, visibility, padding, alpha, tap.
 */
public class CellBinder<Src extends Cell, Dest extends View> extends Binder {

    @Override
    public Object create(Context context) {
        return createView(context);
    }

    public Dest createView(Context context) {
        return null;
    }

    @Override
    protected void bind(Object cell, Object view, Composable composable, ArrayInt attributeCodes) {
        bind((Src) cell, (Dest) view, composable, attributeCodes);
    }

    protected void bind(Src cell, Dest view, Composable<Src> composable, ArrayInt attributeCodes) {
        // Codes not listed here match no case and are skipped, so codes a subclass handles can sit
        // in the same list.
        for (int i = 0; i < attributeCodes.size(); ++i) {
            switch (attributeCodes.get(i)) {
                case 100000:
                    view.setId(cell.mId);
                    break;
                case 100001:
                    view.setBackgroundColor(cell.mBackground);
                    break;
                case 100002:
                    view.setVisibility(cell.mVisibility);
                    break;
                case 100003:
                    view.setPadding(cell.mPadding, cell.mPadding, cell.mPadding, cell.mPadding);
                    break;
                case 100004:
                    view.setAlpha(cell.mAlpha);
                    break;
                case 100005: {
                    final String function = cell.mOnClick;
                    final BindContext bindContext = composable.getBindContext();
                    if (function == null) { // an item without one (a recycled row) takes no tap
                        view.setOnClickListener(null);
                        view.setClickable(false);
                    } else if (bindContext != null) {
                        // The function name is captured when the listener is set, so a later
                        // change to mOnClick has effect only after code 100005 is bound again; the
                        // tapped view is passed as the single argument.
                        view.setOnClickListener(v -> bindContext.invoke(function, new Object[]{v}));
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected Compose<Src> buildCompose() {
        return new CellCompose<>();
    }
}
