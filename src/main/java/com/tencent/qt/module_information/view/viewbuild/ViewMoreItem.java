/*
 * Binds a ViewMoreEntity with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.ViewMoreEntity;

/**
 * Card 402: a "view more" link row.
 */
public class ViewMoreItem extends BaseFeedInfoItem<ViewMoreEntity> {

    public ViewMoreItem(Context context, ViewMoreEntity bean) {
        super(context, bean);
    }
}
