/*
 * Base for feed cards backed by a SimpleEntity. Binding paints the card background, tags the item
 * view with the bean, position and this item's hash, and keeps the MvvmViewHolder from bindHolder.
 * Exposure and bridge events are forwarded to that holder only while isHolderBound shows the
 * recycled view still displays this bean. A click follows the feed's jump intent, with a bundle
 * that can carry algorithm info, and then reports the click.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.app.AppConfig2;
import com.tencent.common.log.Logger2;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.adapter.item.BaseInfoItem;
import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.SimpleEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.InformationCardFactory;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public abstract class BaseSimpleViewBuild<T extends SimpleEntity> extends BaseInfoItem<T> {
    /**
     * Set in bindHolder. It can still point at a holder that has since been rebound to another
     * item, which is why every use goes through isHolderBound.
     */
    MvvmViewHolder<T> viewHolder;
    int position;

    public BaseSimpleViewBuild(Context context, T bean) {
        super(context, bean);
    }

    @Override
    public void onAttachAdapter() {
        subscribe("list_expose");
    }

    @Override
    public void onDetachAdapter() {
        super.onDetachAdapter();
        unSubscribe("list_expose");
    }

    @Override
    public void onBindViewHolder(LegoViewHolder viewHolder, int position) {
        // The background is applied before super binding, so colours set afterwards win, such as
        // the fixed colour in GalleryViewBuild.
        applyBackground(viewHolder, position);
        super.onBindViewHolder(viewHolder, position);

        // 解决view复用导致的状态错乱，此item在本adapter中唯一标识的实体类，无法设置item中某些数据状态
        viewHolder.itemView.setTag(R.id.tag_feed_unique_flag, bean);
        viewHolder.itemView.setTag(R.id.tag_feed_position_flag, position);
        viewHolder.itemView.setTag(R.id.tag_feed_item_hash, hashCode());

        // Debug builds only: a long press copies the bean as JSON to the clipboard. Returning
        // false leaves the long click unconsumed.
        if (AppConfig2.isDebug()) {
            View.OnLongClickListener onLongClickListener =  new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (bean != null) {
                        ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(GsonUtils.toJson(bean));
                    }
                    return false;
                }
            };
            viewHolder.itemView.setOnLongClickListener(onLongClickListener);
        }
    }

    protected void applyBackground(LegoViewHolder viewHolder, int position) {
        // 优先使用实体指定的背景色，未指定时使用默认背景色
        try {
            int backgroundRes;
            // For example, a BaseInfoEntity with backgroundRes 0, or any bean that is not a
            // BaseInfoEntity, gets R.color.background.
            if (bean instanceof BaseInfoEntity
                    && ((BaseInfoEntity) bean).backgroundRes != 0) {
                backgroundRes = ((BaseInfoEntity) bean).backgroundRes;
            } else {
                backgroundRes = R.color.background;
            }
            viewHolder.itemView.setBackgroundResource(backgroundRes);
        } catch (Exception e) {
            // 出现任何异常都不希望影响卡片展示
            Logger2.error(e);
        }
    }

    @Override
    protected void bindHolder(MvvmViewHolder<T> holder, int position) {
        // viewHolder is assigned only after super.bindHolder returns, so isHolderBound stays false
        // on a first bind until then.
        this.position = position;
        super.bindHolder(holder, position);
        viewHolder = holder;
    }

    @Override
    public void onExpose(Object param) {
        super.onExpose(param);
        if (!isHolderBound()) {
            return;
        }
        viewHolder.onExpose(param);
    }

    @Override
    public void onClick() {
        super.onClick();
        String url = getJumpUrl();
        if (context != null && !TextUtils.isEmpty(url)) {
            ActivityRouteManager.getInstance().jump(context, url, createJumpBundle());
            InfoExposeReporter.reportClick(context, bean);
        }
    }

    /**
     * Returns null when there is no bean, feedBase or algorithmInfo, or when serialisation throws.
     * The "" prefix keeps the stored value a non-null String.
     */
    public Bundle createJumpBundle() {
        if (bean != null && bean.feedBase != null
                && !ObjectUtils.isEmpty(bean.feedBase.algorithmInfo)) {
            try {
                final Bundle args = new Bundle();
                args.putString("algorithmInfo", "" + GsonUtils.toJson(bean.feedBase.algorithmInfo));
                return args;
            } catch (Exception e) {
                Logger2.error(e);
                return null;
            }
        }
        return null;
    }

    public String getJumpUrl() {
        return bean != null && bean.feedBase != null ? bean.feedBase.getJumpIntent() : "";
    }

    /**
     * True only when a holder is kept, the bean and item view exist, and the view's unique-flag
     * tag written in onBindViewHolder equals this bean. A view recycled to another bean fails the
     * check.
     */
    public boolean isHolderBound() {
        return !(viewHolder == null
                || bean == null || viewHolder.itemView == null
                ||!bean.equals(viewHolder.itemView.getTag(R.id.tag_feed_unique_flag)));
    }

    @Override
    public void onBridge(Object sender, String action, Object param) {
        super.onBridge(sender, action, param);
        if (!isHolderBound()) {
            return;
        }
        if (viewHolder != null) {
            // The shared dispatcher gets the holder, the bean, the last bound position and the
            // usesPageExpose flag.
            InformationCardFactory.dispatchBridge(viewHolder, sender, action, param, bean, position, usesPageExpose());
        }
    }


    protected boolean usesPageExpose() {
        return false;
    }

}
