package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.adapter.item.BaseInfoItem;
import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.R;

import java.util.Map;

/**
 * A news card: title, cover, author line and top flag from the entity's body and footer (or the
 * header title when the body is a group). A tap opens the card's intent, reports the click and
 * marks the card read.
 */
public class BaseFeedInfoItem<T extends BaseInfoEntity> extends BaseInfoItem<T> {

    /** Extra data the list passes to the card's download part. */
    protected Map<String, Object> extraInfo;

    public BaseFeedInfoItem(Context context, T bean) {
        super(context, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_normal;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(R.id.tag_feed_unique_flag, bean);
        holder.itemView.setBackgroundResource(bean != null && bean.backgroundRes != 0 ? bean.backgroundRes : R.color.background);
        if (bean == null) {
            return;
        }
        Object body = bean.getFeedBody();
        Object footerObj = bean.getFeedFooter();
        Object headerObj = bean.getFeedHeader();
        SimpleInfoEntity.FOOTER footer = footerObj instanceof SimpleInfoEntity.FOOTER ? (SimpleInfoEntity.FOOTER) footerObj : null;
        SimpleInfoEntity.HEADER header = headerObj instanceof SimpleInfoEntity.HEADER ? (SimpleInfoEntity.HEADER) headerObj : null;
        NormalFeedNewsBody news = body instanceof NormalFeedNewsBody ? (NormalFeedNewsBody) body : null;

        TextView title = holder.getView(R.id.title);
        if (title != null) {
            title.setText(news != null ? news.getTitle() : header != null ? header.prefixText : null);
            title.setTextColor(holder.itemView.getResources().getColor(bean.isRead() ? R.color.C10 : R.color.C7));
        }
        ImageView cover = holder.getView(R.id.image);
        if (cover != null) {
            cover.setVisibility(news != null && !TextUtils.isEmpty(news.imgUrl) ? View.VISIBLE : View.GONE);
            if (news != null) {
                InformationManager.loadImage(news.imgUrl, cover, R.drawable.default_l_light);
            }
        }
        TextView author = holder.getView(R.id.author_name);
        if (author != null) {
            author.setText(footer != null ? footer.source : null);
        }
        View topFlag = holder.getView(R.id.iv_top_flag);
        if (topFlag != null && isTopFlagHidden()) {
            topFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        String intent = bean != null && bean.feedBase != null ? bean.feedBase.getJumpIntent() : null;
        if (context != null && !TextUtils.isEmpty(intent)) {
            ActivityRouteManager.getInstance().jump(context, intent);
            InfoExposeReporter.reportClick(context, bean);
            bean.setRead(true);
        }
    }

    /** The key that names this card's entity (its content id, or its type and link). */
    protected String getSourceKey(T bean) {
        return bean != null ? bean.getUnikey() : null;
    }

    /** Whether the top (pinned) flag stays hidden; portrait cards show it. */
    protected boolean isTopFlagHidden() {
        return true;
    }

    /** Whether the card may be swiped away. */
    protected boolean isSwipeable() {
        return false;
    }
}
