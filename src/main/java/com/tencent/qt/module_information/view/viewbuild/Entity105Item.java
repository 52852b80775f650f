package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import com.tencent.qt.module_information.data.entity.ItemGroupEntity105;

/**
 * Card 105: a group of feed rows under one header.
 */
public class Entity105Item extends BaseFeedInfoItem<ItemGroupEntity105> {

    public Entity105Item(Context context, ItemGroupEntity105 bean) {
        super(context, bean);
    }
}
