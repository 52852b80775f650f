/*
 * Binds a UGCMultiImgEntity with no changes to BaseFeedInfoItem, so it uses that class's layout,
 * binding and tap handling.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.UGCMultiImgEntity;

/**
 * Card 700: a user post with several images.
 */
public class UgcMultiImgItem extends BaseFeedInfoItem<UGCMultiImgEntity> {

    public UgcMultiImgItem(Context context, UGCMultiImgEntity bean) {
        super(context, bean);
    }
}
