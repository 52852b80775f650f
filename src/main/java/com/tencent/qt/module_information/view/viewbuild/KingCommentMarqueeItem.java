/*
 * Shows a feed card with a header and, below it, a MarqueeView that cycles through comments. The
 * header is either an image banner or a title with an optional subtitle link. The constructor
 * wraps each non-null CommentItem in a CommentMarqueeItem and asks the user profile service about
 * the authors of the first three. On bind, the row's view tag stores the first comment id, so
 * rebinding the same data skips both the header and the marquee work. Each marquee page is built
 * by the comment UI service through CommentMarqueeItem.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.info.adapter.item.BaseInfoItem;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.mlol.comment.ICommentUiService;
import com.tencent.mlol.comment.entity.CommentItem;
import com.tencent.profile.user.entity.IUserProfileService;
import com.tencent.profile.user.entity.UserQueryParam;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.widget.MarqueeView;
import com.tencent.wegamex.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class KingCommentMarqueeItem extends BaseInfoItem<SimpleInfoEntity.KingCommentMarqueeInfoEntity> {
    /**
     * Filled once in the constructor and given to the MarqueeView on each fresh bind. The order
     * follows the entity's feed body, with null comments dropped.
     */
    private final List<MarqueeView.MarqueeItem> marqueeItems = new ArrayList<>();

    public KingCommentMarqueeItem(Context context, SimpleInfoEntity.KingCommentMarqueeInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
        for (CommentItem commentItem : simpleInfoEntity.getFeedBody()) {
            if (commentItem == null) continue;
            marqueeItems.add(new CommentMarqueeItem(context, commentItem));
        }
        // Only the first three entries get their authors queried up front. The size checks stay
        // within bounds for short lists: two comments query indices 0 and 1 only.
        if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(marqueeItems)) {
            marqueeItems.get(0).queryUser();
        }
        if (marqueeItems.size() > 1) {
            marqueeItems.get(1).queryUser();
        }
        if (marqueeItems.size() > 2) {
            marqueeItems.get(2).queryUser();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_king_comment_marquee_533;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Precondition: at least one non-null comment must survive the constructor's filter,
        // otherwise get(0) throws IndexOutOfBoundsException.
        String commentId = marqueeItems.get(0).getCommentId();
        Object object = holder.itemView.getTag();
        // Binding a recycled view whose tag already equals the first comment id is a no-op, so the
        // running marquee is not reset. A null id always falls through and rebinds.
        if (object != null && commentId != null && commentId.equals(object)) {
            return;
        }
        // The tag is set before binding, so the next bind of the same data hits the early return
        // above.
        holder.itemView.setTag(commentId);
        bindFeedHeader(holder, bean);

        MarqueeView marqueeView = holder.getView(R.id.marqueeView);
        marqueeView.setItems(marqueeItems);
    }

    private void bindFeedHeader(LegoViewHolder holder, SimpleInfoEntity.KingCommentMarqueeInfoEntity bean) {
        // With no header, the method returns before touching either title view.
        SimpleInfoEntity.HEADER header = bean.getFeedHeader();
        if (header == null) {
            return;
        }
        View normal_header = holder.getView(R.id.fl_normal_title);
        ImageView img_header = holder.getView(R.id.iv_img_title);

        // A non-empty titleBackground selects the image banner and hides the text title. Otherwise
        // the text branch below runs.
        if (!TextUtils.isEmpty(header.titleBackground)) {
            img_header.setVisibility(View.VISIBLE);
            normal_header.setVisibility(View.GONE);
            ImageLoader3.load(img_header.getContext(), header.titleBackground, img_header, R.drawable.default_l_light);
            img_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouteManager.getInstance().jump(v.getContext(), header.intent);
                }
            });

            if (img_header.getLayoutParams() != null) {
                // Banner height keeps a 716:96 ratio against the shorter screen side minus 32dp.
                // Example: a 1080px side at 3x density gives w = 1080 - 96 = 984, and h = 984 * 96
                // / 716 = 131 after integer division.
                int w = Math.min(com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), com.blankj.utilcode.util.ScreenUtils.getScreenHeight())
                        - com.blankj.utilcode.util.SizeUtils.dp2px(32.0F);
                int imgWidth = 716;
                int imgHeight = 96;
                int h = w * imgHeight / imgWidth;
                // A non-positive result leaves the layout height unchanged.
                if (h > 0) {
                    img_header.getLayoutParams().height = h;
                }
            }
        } else {
            img_header.setVisibility(View.GONE);
            normal_header.setVisibility(View.VISIBLE);

            TextView tv_title = holder.getView(R.id.feed_title);
            TextView tv_sub_title = holder.getView(R.id.feed_sub_title);

            tv_title.setText(header.prefixText);
            String subText = header.prefixSubText;
            // An empty subtitle is hidden. A shown subtitle sends taps to header.intent, the same
            // target as the banner image.
            if (com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) subText)) {
                tv_sub_title.setVisibility(View.GONE);
            } else {
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setText(subText);
                tv_sub_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouteManager.getInstance().jump(v.getContext(), header.intent);
                    }
                });
            }
        }
    }

    /**
     * Wraps one CommentItem as a single MarqueeView page.
     */
    public static class CommentMarqueeItem implements MarqueeView.MarqueeItem {
        public Context context;
        public CommentItem commentItem;

        public CommentMarqueeItem(Context context, CommentItem commentItem) {
            this.context = context;
            this.commentItem = commentItem;
        }

        @Override
        public void queryUser() {
            // Skips the profile lookup when the comment or its comment_uuid is missing.
            if (commentItem != null && commentItem.comment_uuid != null) {
                UserQueryParam param = new UserQueryParam(commentItem.comment_uuid, "", true);
                ServiceLocator.getService(IUserProfileService.class).queryUserInfo(param);
            }
        }

        @Override
        public View generateView(ViewGroup parent, View convertView) {
            // Passes both parent and convertView straight to the comment UI service, which builds
            // the page view.
            ICommentUiService commentUiService = ServiceLocator.getService(ICommentUiService.class);
            return commentUiService.generateCommentKingItem(parent, convertView, commentItem);
        }

        @Override
        public String getCommentId() {
            // onBindViewHolder reads this from the first item as its view-tag key.
            return commentItem.comment_id;
        }
    }
}
