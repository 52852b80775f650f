package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Holder of a group of text and video news under one title.
 */
public class TextVideoInfoGroupViewHolder extends SimpleCardVh<SimpleInfoEntity.TextVideoInfoGroupEntity> {

    public TextVideoInfoGroupViewHolder(View itemView) {
        super(itemView);
    }
}
