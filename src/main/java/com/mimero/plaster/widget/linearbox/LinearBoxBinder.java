/*
 * Binds a LinearBox model onto a LinearLayout. The base box binding runs first, then orientation
 * and gravity are set for whichever of their codes appear in attrCodes.
 */
package com.mimero.plaster.widget.linearbox;

import android.content.Context;
import android.widget.LinearLayout;

import com.mimero.plaster.binder.BoxBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.model.ArrayInt;

public class LinearBoxBinder<Src extends LinearBox, Dest extends LinearLayout> extends BoxBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        return (Dest) new LinearLayout(context);
    }

    @Override
    public void bind(Src src, Dest dest, Composable<Src> composable, ArrayInt attrCodes) {
        super.bind(src, dest, composable, attrCodes);

        // Codes not handled here are ignored, since the base bind has already processed the same
        // list.
        for (int i = 0; i < attrCodes.size(); i++) {
            int code = attrCodes.get(i);
            switch (code) {
                // orientation
                case 500000:
                    dest.setOrientation(src.mOrientation);
                    break;
                // gravity
                case 500001:
                    dest.setGravity(src.mGravity);
                    break;
            }
        }
    }
}
