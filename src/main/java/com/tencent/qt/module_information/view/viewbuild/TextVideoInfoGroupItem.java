/*
 * A feed item for SimpleInfoEntity.TextVideoInfoGroupEntity data that only chooses its view
 * holder. Each createViewHolder call wraps the given view in a new TextVideoInfoGroupViewHolder.
 * Layout and binding are inherited unchanged from BaseInfoItem.
 */
package com.tencent.qt.module_information.view.viewbuild;

import com.tencent.info.adapter.item.BaseInfoItem;
import android.content.Context;
import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.qt.module_information.view.vh.TextVideoInfoGroupViewHolder;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class TextVideoInfoGroupItem extends BaseInfoItem<SimpleInfoEntity.TextVideoInfoGroupEntity> {

    public TextVideoInfoGroupItem(Context context, SimpleInfoEntity.TextVideoInfoGroupEntity entity) {
        super(context, entity);
    }

    @Override
    protected MvvmViewHolder<SimpleInfoEntity.TextVideoInfoGroupEntity> createViewHolder(View view) {
        return new TextVideoInfoGroupViewHolder(view);
    }
}
