/*
 * Binds an AuthorInfoEntity.IPRecomThreeItemInfoEntity with no changes to BaseFeedInfoItem, so it
 * uses that class's news layout, binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.AuthorInfoEntity;

/**
 * Card 601: an author recommendation with three pictures.
 */
public class IpRecomThreeItem extends BaseFeedInfoItem<AuthorInfoEntity.IPRecomThreeItemInfoEntity> {

    public IpRecomThreeItem(Context context, AuthorInfoEntity.IPRecomThreeItemInfoEntity bean) {
        super(context, bean);
    }
}
