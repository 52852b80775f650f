/*
 * Shows a live-match card through LiveMatchViewHolder, taking the holder's layout mode from the
 * adapter's context data. After the base bind it paints the row background. When the holder can
 * refresh, it then tells the holder whether this bind came from a manual refresh.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.common.log.Logger2;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.vh.LiveMatchViewHolder;
import com.tencent.qt.module_information.view.vh.RefreshableViewHolder;

public class LiveMatchItem extends BaseSimpleViewBuild<SimpleInfoEntity.LiveMatchInfoEntity> {

    public LiveMatchItem(Context context, SimpleInfoEntity.LiveMatchInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    protected com.tencent.qt.qtl.mvvm.MvvmViewHolder<SimpleInfoEntity.LiveMatchInfoEntity> createViewHolder(View view) {
        // Water-flow mode is on only when the context value is exactly Boolean.TRUE. A missing or
        // different value gives false.
        return new LiveMatchViewHolder(view, Boolean.TRUE.equals(getContextData("key_is_water_flow_mode")));
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This runs after super.onBindViewHolder, so the color overrides any background set during
        // the base bind.
        holder.itemView.setBackgroundResource(R.color.C59);
    }

    @Override
    protected void bindHolder(com.tencent.qt.qtl.mvvm.MvvmViewHolder<SimpleInfoEntity.LiveMatchInfoEntity> holder, int position) {
        super.bindHolder(holder, position);

        if (holder instanceof RefreshableViewHolder) {
            // onRefresh receives true only when is_manual_refresh is exactly Boolean.FALSE. A
            // missing key passes false.
            Object is_manual_refresh = getContextData("is_manual_refresh");
            try {
                ((RefreshableViewHolder) holder).onRefresh(Boolean.FALSE.equals(is_manual_refresh));
            } catch (Exception e) {
                // Any exception from the refresh is logged and swallowed, so the bind still
                // completes.
                Logger2.printException(e);
            }
        }
    }
}
