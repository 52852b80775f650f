/*
 * Renders a feed entry as a download or reservation card. On bind it pads the row and asks
 * InfoViewHelper to build a LauncherOrDownloadVh from the feed body and source key. It then sets
 * report and algorithm info on that holder and styles the top and bottom dividers with the feed
 * theme. The holder is kept in a field that onBridge and onClick reuse, and both act only while
 * the holder's itemView tag R.id.tag_feed_unique_flag equals this item's bean. While attached to
 * an adapter the item is subscribed to "list_expose".
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;

import com.tencent.download.ZTReportHelper;
import com.tencent.info.data.entity.BigImgBody;
import com.tencent.info.data.entity.SimpleEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.entity.FeedItemEntity;
import com.tencent.qt.module_information.view.InfoViewHelper;

public class DownloadReverseItem extends BaseFeedInfoItem<FeedItemEntity> {

    private LauncherOrDownloadVh downloadHolder;

    public DownloadReverseItem(Context context, FeedItemEntity feedItemEntity) {
        super(context, feedItemEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_download_reverse;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);

        // Top padding is 0 for the first row and 12dp for every other row, and bottom padding is
        // always 12dp, so position 3 gets 12dp above and 12dp below.
        vh.itemView.setPadding(0, com.blankj.utilcode.util.SizeUtils.dp2px(position == 0 ? 0 : 12), 0, com.blankj.utilcode.util.SizeUtils.dp2px(12));

        // If the bean, its news, the news body or the feed base is missing, the card is bound with
        // null data and a null theme. Its report info is also set to null, so a reused holder does
        // not report with the previous entry's info.
        if (bean == null || bean.feedNews == null || ((SimpleEntity.FeedNews) bean.feedNews).body == null || bean.feedBase == null) {
            downloadHolder = InfoViewHelper.bindDownloadCard(vh.itemView, null, null);
            InfoViewHelper.bindCardDividers(vh.findView(R.id.card_reserve_top_divider), vh.findView(R.id.card_reserve_bottom_divider), null, position);
            if (downloadHolder != null) {
                downloadHolder.setReportInfo((ZTReportHelper.ZTReportInfo) null);
            }
        } else {
            // Expects the news body to be a BigImgBody.
            downloadHolder = InfoViewHelper.bindDownloadCard(vh.itemView, (BigImgBody) ((SimpleEntity.FeedNews) bean.feedNews).body, getSourceKey(bean));
            if (downloadHolder != null) {
                downloadHolder.setReportInfo(bean.feedBase.ztReportInfo);
                downloadHolder.setAlgorithmInfo(bean.feedBase.algorithmInfo, true);
            }
            InfoViewHelper.bindCardDividers(vh.findView(R.id.card_reserve_top_divider), vh.findView(R.id.card_reserve_bottom_divider), bean.feedBase.theme, position);
        }
        // Runs after either branch, so the report scene is set whether or not data was present.
        if (downloadHolder != null) {
            downloadHolder.setReportScene("PromotionFeed105");
        }
    }

    @Override
    public void onAttachAdapter() {
        super.onAttachAdapter();
        // Paired with the unSubscribe in onDetachAdapter, so the event name must stay the same in
        // both.
        subscribe("list_expose");
    }

    @Override
    public void onDetachAdapter() {
        super.onDetachAdapter();
        unSubscribe("list_expose");
    }

    @Override
    public void onBridge(Object cell, String event, Object model) {
        super.onBridge(cell, event, model);
        //始终要判断这个下载按钮是自己存入的状态
        if (downloadHolder != null && bean != null
                && downloadHolder.itemView != null && bean.equals(downloadHolder.itemView.getTag(R.id.tag_feed_unique_flag))) {
            // Events are passed on only after the tag check above, so a holder whose view now
            // carries another entry is left alone.
            InfoViewHelper.handleDownloadBridge(downloadHolder, cell, event, model, bean, extraInfo);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        if (downloadHolder != null && bean != null
                && downloadHolder.itemView != null && bean.equals(downloadHolder.itemView.getTag(R.id.tag_feed_unique_flag))) {
            // The click report "62801" goes out under the same tag check as onBridge.
            downloadHolder.reportEvent("62801");
        }
    }

}
