package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.UGCTextImgEntity;

/**
 * Card 702: a user post with text and an image.
 */
public class UgcTextImgItem extends BaseFeedInfoItem<UGCTextImgEntity> {

    public UgcTextImgItem(Context context, UGCTextImgEntity bean) {
        super(context, bean);
    }
}
