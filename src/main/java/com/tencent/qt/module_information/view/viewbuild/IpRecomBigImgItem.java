/*
 * Binds an AuthorInfoEntity.IPRecomBigImgInfoEntity with no changes to BaseFeedInfoItem, so it
 * uses that class's news layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.AuthorInfoEntity;

/**
 * Card 600: an author recommendation with a big picture.
 */
public class IpRecomBigImgItem extends BaseFeedInfoItem<AuthorInfoEntity.IPRecomBigImgInfoEntity> {

    public IpRecomBigImgItem(Context context, AuthorInfoEntity.IPRecomBigImgInfoEntity bean) {
        super(context, bean);
    }
}
