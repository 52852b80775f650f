package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Card 401: the entrance row of the newer data form.
 */
public class CommonEntrance401Item extends CommonEntranceItem {

    public CommonEntrance401Item(Context context, SimpleInfoEntity.CommonEntranceInfoEntity401 bean) {
        super(context, bean);
    }
}
