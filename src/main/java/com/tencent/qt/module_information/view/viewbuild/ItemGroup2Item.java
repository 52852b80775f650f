package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * A group of two feed rows under one header.
 */
public class ItemGroup2Item extends BaseFeedInfoItem<SimpleInfoEntity.ItemGroup2InfoEntity> {

    public ItemGroup2Item(Context context, SimpleInfoEntity.ItemGroup2InfoEntity bean) {
        super(context, bean);
    }
}
