/*
 * Renders the last-read-position marker row from a fixed layout. Binding and click handling are
 * left to BaseBeanItem.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;

import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.qt.module_information.R;

public class LastReadPositionItem extends BaseBeanItem<BaseInfoEntity.LastReadPositionEntity> {

    public LastReadPositionItem(Context context, BaseInfoEntity.LastReadPositionEntity lastReadPositionEntity) {
        super(context, lastReadPositionEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_last_read_position;
    }
}
