/*
 * Binds a MathLiveEntity215 with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.MathLiveEntity215;

/**
 * Card 215: a live match.
 */
public class MathLiveItem extends BaseFeedInfoItem<MathLiveEntity215> {

    public MathLiveItem(Context context, MathLiveEntity215 bean) {
        super(context, bean);
    }
}
