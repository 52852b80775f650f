package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Card 201: the big picture card of the newer data form.
 */
public class BigImg201Item extends BigImgItem {

    public BigImg201Item(Context context, SimpleInfoEntity.BigImglInfoEntity201 bean) {
        super(context, bean);
    }
}
