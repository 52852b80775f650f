package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.qt.module_information.data.entity.ShortVideoEntranceEntity528;

/**
 * Holder of the short video entrance card: its title.
 */
public class ShortVideoEntranceViewHolder extends SimpleCardVh<ShortVideoEntranceEntity528> {

    public ShortVideoEntranceViewHolder(View itemView) {
        super(itemView);
    }
}
