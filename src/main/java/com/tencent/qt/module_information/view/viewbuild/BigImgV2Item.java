/*
 * Binds a BigImgInfoEntityV2 with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2;

/**
 * Card 203: a big picture or video card.
 */
public class BigImgV2Item extends BaseFeedInfoItem<BigImgInfoEntityV2> {

    public BigImgV2Item(Context context, BigImgInfoEntityV2 bean) {
        super(context, bean);
    }
}
