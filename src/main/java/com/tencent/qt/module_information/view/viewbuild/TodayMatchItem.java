/*
 * A feed item for today's match entry, using the 511 layout and a TodayMatchViewHolder. After the
 * base bind it picks the row background from the "background_style" value in bodyStyle: 1 gives
 * the first-position card drawable, 3 gives a transparent background, and any other value gives
 * C59. bindHolder then turns auto-refresh on exactly when the context data "is_manual_refresh"
 * equals Boolean.FALSE.
 */
package com.tencent.qt.module_information.view.viewbuild;

import com.tencent.info.adapter.item.BaseInfoItem;
import android.content.Context;
import android.view.View;

import com.tencent.common.log.Logger;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.vh.TodayMatchViewHolder;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class TodayMatchItem extends BaseInfoItem<SimpleInfoEntity.TodayMatchInfoEntity> {

    public TodayMatchItem(Context context, SimpleInfoEntity.TodayMatchInfoEntity entity) {
        super(context, entity);
    }

    @Override
    public int getLayoutId() {
        // 使用511版布局
        return R.layout.info_item_match_511;
    }

    @Override
    protected MvvmViewHolder<SimpleInfoEntity.TodayMatchInfoEntity> createViewHolder(View view) {
        return new TodayMatchViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(LegoViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);
        // Stays -1 when there is no bean or no bodyStyle, which falls through to the default C59
        // background.
        int backgroundStyle = -1;
        if(bean != null && bean.bodyStyle != null){
            backgroundStyle = bean.bodyStyle.optInt("background_style");
        }
        switch (backgroundStyle) {
            case 1:
                vh.itemView.setBackgroundResource(R.drawable.info_item_first_position_card_bg);
                break;
            case 3:
                //透明背景
                vh.itemView.setBackgroundResource(R.color.transparent);
                break;
            default:
                vh.itemView.setBackgroundResource(R.color.C59);
        }
    }

    @Override
    protected void bindHolder(MvvmViewHolder<SimpleInfoEntity.TodayMatchInfoEntity> itemHolder, int position) {
        super.bindHolder(itemHolder, position);

        if(itemHolder instanceof TodayMatchViewHolder) {
            Object isManualRefresh = getContextData("is_manual_refresh");
            // A null, TRUE or non-Boolean value turns auto-refresh off, and only Boolean.FALSE
            // turns it on. Any exception is logged instead of thrown, so binding finishes.
            try {
                ((TodayMatchViewHolder) itemHolder).setAutoRefresh(Boolean.FALSE.equals(isManualRefresh));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
