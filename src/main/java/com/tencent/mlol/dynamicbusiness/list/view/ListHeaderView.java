package com.tencent.mlol.dynamicbusiness.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of a dynamic list: added to a {@link ListContainer}, it is kept as the list's header
 * instead of being laid out as one of the container's children.
 */
public class ListHeaderView extends FrameLayout {
    public ListHeaderView(Context context) {
        super(context);
    }

    public ListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
