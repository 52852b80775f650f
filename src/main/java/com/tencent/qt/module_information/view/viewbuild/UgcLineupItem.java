/*
 * Binds a UGCLineupEntity703 with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.UGCLineupEntity703;

/**
 * Card 703: a user post sharing a lineup.
 */
public class UgcLineupItem extends BaseFeedInfoItem<UGCLineupEntity703> {

    public UgcLineupItem(Context context, UGCLineupEntity703 bean) {
        super(context, bean);
    }
}
