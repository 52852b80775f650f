/*
 * Binds a BigImglInfoEntity with BaseFeedInfoItem's layout and tap handling unchanged.
 * BigImg201Item builds on this class.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * A news card with a big picture.
 */
public class BigImgItem extends BaseFeedInfoItem<SimpleInfoEntity.BigImglInfoEntity> {

    public BigImgItem(Context context, SimpleInfoEntity.BigImglInfoEntity bean) {
        super(context, bean);
    }
}
