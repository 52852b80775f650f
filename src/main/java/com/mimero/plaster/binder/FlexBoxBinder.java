/*
 * Creates a FlexboxLayout for a FlexBox cell and copies its flex settings onto it. createView,
 * createContainer and create all return a new view of that type. bind runs the box and group steps
 * first, then maps six change codes to the matching FlexboxLayout setters.
 */
package com.mimero.plaster.binder;

import android.content.Context;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.FlexBox;
import com.mimero.plaster.model.ArrayInt;
import com.google.android.flexbox.FlexboxLayout;

public class FlexBoxBinder<Src extends FlexBox, Dest extends FlexboxLayout> extends BoxGroupBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        // The unchecked cast assumes Dest is FlexboxLayout itself, so a subclass that narrows Dest
        // overrides createView, as FlowBinder does.
        return (Dest) new FlexboxLayout(context);
    }

    @Override
    public Dest createContainer(Context context) {
        return createView(context);
    }

    @Override
    public Object create(Context context) {
        return createView(context);
    }

    protected void bind(Src flexBox, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(flexBox, dest, group, modifies);
        int mSize = modifies.size();
        // Codes are applied in the order they appear in modifies, and codes not listed here are
        // ignored at this level.
        for (int i = 0; i < mSize; ++i) {
            int modify = modifies.get(i);
            switch (modify) {
                case 107000:
                    dest.setFlexDirection(flexBox.mFlexDirection);
                    break;
                case 107001:
                    dest.setFlexWrap(flexBox.mFlexWrap);
                    break;
                case 107002:
                    dest.setJustifyContent(flexBox.mJustifyContent);
                    break;
                case 107003:
                    dest.setAlignItems(flexBox.mAlignItems);
                    break;
                case 107004:
                    dest.setAlignContent(flexBox.mAlignContent);
                    break;
                case 107005:
                    dest.setMaxLine(flexBox.mMaxLine);
            }
        }
    }

}
