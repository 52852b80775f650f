package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Holder of a group of three feed rows under one title.
 */
public class ItemGroup3ViewHolder extends SimpleCardVh<SimpleInfoEntity.ItemGroup3InfoEntity> {

    public ItemGroup3ViewHolder(View itemView) {
        super(itemView);
    }
}
