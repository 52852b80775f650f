/*
 * A feed item for ShortVideoEntranceEntity528 data whose only custom code is the view holder. Each
 * createViewHolder call wraps the given view in a new ShortVideoEntranceViewHolder. Layout and
 * binding stay with BaseInfoItem.
 */
package com.tencent.qt.module_information.view.viewbuild;

import com.tencent.info.adapter.item.BaseInfoItem;
import android.content.Context;
import android.view.View;

import com.tencent.qt.module_information.data.entity.ShortVideoEntranceEntity528;
import com.tencent.qt.module_information.view.vh.ShortVideoEntranceViewHolder;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class ShortVideoEntranceItem extends BaseInfoItem<ShortVideoEntranceEntity528> {

    public ShortVideoEntranceItem(Context context, ShortVideoEntranceEntity528 entity) {
        super(context, entity);
    }

    @Override
    protected MvvmViewHolder<ShortVideoEntranceEntity528> createViewHolder(View view) {
        // Each call creates a new holder, and nothing is cached in this item.
        return new ShortVideoEntranceViewHolder(view);
    }
}
