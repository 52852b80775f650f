/*
 * Binds a VersionChangeEntity with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.VersionChangeEntity;

/**
 * Card 532: what a game version changed.
 */
public class VersionChangeItem extends BaseFeedInfoItem<VersionChangeEntity> {

    public VersionChangeItem(Context context, VersionChangeEntity bean) {
        super(context, bean);
    }
}
