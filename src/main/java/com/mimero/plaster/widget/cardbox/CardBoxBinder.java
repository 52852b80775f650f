/*
 * Binds a CardBox model onto a CardView. The inherited frame binding runs first, then each
 * requested card attribute code is applied from the model's matching field.
 */
package com.mimero.plaster.widget.cardbox;

import android.content.Context;

import androidx.cardview.widget.CardView;

import com.mimero.plaster.binder.FrameBoxBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.model.ArrayInt;

public class CardBoxBinder<Src extends CardBox, Dest extends CardView> extends FrameBoxBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        return (Dest)new CardView(context);
    }

    @Override
    protected void bind(Src src, Dest dest, Composable<Src> composable, ArrayInt attrCodes) {
        super.bind(src, dest, composable, attrCodes);
        // Only codes listed in attrCodes are applied, so attributes not requested are not pushed
        // to the view. Codes that match no case fall through the switch unchanged, having already
        // been offered to the superclass bind.
        for (int i = 0; i < attrCodes.size(); i++) {
            int code = attrCodes.get(i);
            switch (code) {
                // card background color
                case 502000:
                    dest.setCardBackgroundColor(src.mCardBackgroundColor);
                    break;
                // card corner radius
                case 502001:
                    dest.setRadius(src.mCardCornerRadius);
                    break;
                // card elevation
                case 502002:
                    dest.setCardElevation(src.mCardElevation);
                    break;
            }
        }
    }
}
