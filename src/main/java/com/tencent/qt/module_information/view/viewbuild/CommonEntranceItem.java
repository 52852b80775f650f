/*
 * Shows the entrance row through InfoEntranceVh. The view holder that createViewHolder makes,
 * rather than this item, binds the CommonEntranceInfoEntity. CommonEntrance401Item builds on this
 * class.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.view.View;
import com.tencent.info.adapter.item.BaseInfoItem;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.view.vh.InfoEntranceVh;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

/**
 * The row of fixed entrances (icons that open pages).
 */
public class CommonEntranceItem extends BaseInfoItem<SimpleInfoEntity.CommonEntranceInfoEntity> {

    public CommonEntranceItem(Context context, SimpleInfoEntity.CommonEntranceInfoEntity bean) {
        super(context, bean);
    }

    /**
     * Returns a new InfoEntranceVh for the given view each time it is called. The diamond sets its
     * type to CommonEntranceInfoEntity.
     */
    @Override
    protected MvvmViewHolder<SimpleInfoEntity.CommonEntranceInfoEntity> createViewHolder(View view) {
        return new InfoEntranceVh<>(view);
    }
}
