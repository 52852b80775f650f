/*
 * Binds an ExtraEntity531 with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.ExtraEntity531;

/**
 * Card 531: an extra content card.
 */
public class ExtraEntity531Item extends BaseFeedInfoItem<ExtraEntity531> {

    public ExtraEntity531Item(Context context, ExtraEntity531 bean) {
        super(context, bean);
    }
}
