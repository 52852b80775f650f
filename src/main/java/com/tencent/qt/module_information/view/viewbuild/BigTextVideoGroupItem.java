package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * A group of text and video news under one header.
 */
public class BigTextVideoGroupItem extends BaseFeedInfoItem<SimpleInfoEntity.BigTextVideoInfoGroupEntity> {

    public BigTextVideoGroupItem(Context context, SimpleInfoEntity.BigTextVideoInfoGroupEntity bean) {
        super(context, bean);
    }
}
