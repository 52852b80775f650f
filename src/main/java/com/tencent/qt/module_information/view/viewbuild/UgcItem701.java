/*
 * Binds an UgcEntity701 with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and taps.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.UgcEntity701;

/**
 * Card 701: a user post.
 */
public class UgcItem701 extends BaseFeedInfoItem<UgcEntity701> {

    public UgcItem701(Context context, UgcEntity701 bean) {
        super(context, bean);
    }
}
