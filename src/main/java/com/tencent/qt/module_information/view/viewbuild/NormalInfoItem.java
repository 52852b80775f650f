/*
 * Binds a standard feed card through BaseFeedInfoItem, then fills its relation-or-recommend-reason
 * line from the feed body.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.widget.TextView;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.InformationCardFactory;

public class NormalInfoItem extends BaseFeedInfoItem<SimpleInfoEntity.NormalInfoEntity> {

    public NormalInfoItem(Context context, SimpleInfoEntity.NormalInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_normal;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Skipped when there is no bean. The view is cast to TextView, and true is passed where
        // the portrait card passes false for the same flag.
        if (bean != null) {
            InformationCardFactory.bindRelation((TextView) holder.getView(R.id.tv_100_relation_or_recommend_reason),
                    bean.getFeedBody(), true);
        }
    }
}
