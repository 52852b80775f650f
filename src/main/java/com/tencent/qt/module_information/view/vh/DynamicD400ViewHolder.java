package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.mlol.dynamicbusiness.view.DynamicUiViewHolder;

/**
 * The holder of the "D-400" dynamic card: its layout comes from the dynamic UI like any dynamic
 * card's; the lists count it among the special cards when they pick card backgrounds.
 */
public class DynamicD400ViewHolder<T> extends DynamicUiViewHolder<T> {

    public DynamicD400ViewHolder(View itemView, String layoutName, int layoutWidth, int layoutHeight) {
        super(itemView, layoutName, layoutWidth, layoutHeight);
    }
}
