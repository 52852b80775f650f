/*
 * Binds an ActivityEntity110 with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.ActivityEntity110;

/**
 * Card 110: an activity promotion.
 */
public class ActivityEntity110Item extends BaseFeedInfoItem<ActivityEntity110> {

    public ActivityEntity110Item(Context context, ActivityEntity110 bean) {
        super(context, bean);
    }
}
