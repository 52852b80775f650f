/*
 * Binds a HotDiscussionFeedsGroupEntity112 with no changes to BaseFeedInfoItem, so it uses that
 * class's news layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.HotDiscussionFeedsGroupEntity112;

/**
 * Card 112: hot discussions under one header.
 */
public class HotDiscussionItem extends BaseFeedInfoItem<HotDiscussionFeedsGroupEntity112> {

    public HotDiscussionItem(Context context, HotDiscussionFeedsGroupEntity112 bean) {
        super(context, bean);
    }
}
