/*
 * Binds a feed entry that shows up to three cover images. onBindViewHolder keeps a
 * ThreeImgBodyHolder on the row's view tag, hands it the feed body, caps the author name width and
 * binds the relation or recommend-reason text. The holder sizes the image strip from the screen
 * width, then loads the first three image URLs into img_1 to img_3 and hides any slots left over.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.info.data.entity.ThreeImgFeedNewsBody;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.InformationCardFactory;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

public class ThreeImgItem extends BaseFeedInfoItem<SimpleInfoEntity.ThreeImgInfoEntity> {

    public ThreeImgItem(Context context, SimpleInfoEntity.ThreeImgInfoEntity entity) {
        super(context, entity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_three_image;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder vh, int position) {
        super.onBindViewHolder(vh, position);

        // The holder is stored under tag_feed_three_img_body_vh, so a recycled itemView reuses it
        // and only the first bind of a view creates one.
        Object holderObj = vh.itemView.getTag(R.id.tag_feed_three_img_body_vh);
        ThreeImgBodyHolder holder;
        if(holderObj instanceof ThreeImgBodyHolder) {
            holder = (ThreeImgBodyHolder) holderObj;
        } else {
            holder = new ThreeImgBodyHolder(vh.itemView);
            vh.itemView.setTag(R.id.tag_feed_three_img_body_vh, holder);
        }
        // A null bean passes a null body, which bindBody handles by only resizing the image strip.
        holder.bindData(this.bean != null ? this.bean.getFeedBody() : null, position);

        TextView authorName = (TextView) vh.findView(R.id.author_name);
        if(authorName != null) {
            // Caps the author name at 150dp wide.
            authorName.setMaxWidth(com.blankj.utilcode.util.SizeUtils.dp2px(150));
        }

        // Without a bean the relation text view is left untouched.
        if(bean != null){
            InformationCardFactory.bindRelation((TextView) vh.findView(R.id.tv_100_relation_or_recommend_reason), bean.getFeedBody(), true);
        }
    }

    /**
     * The holder is generic over the body type, and its bind steps are protected so subclasses can
     * override them one at a time.
     */
    public static class ThreeImgBodyHolder<T extends ThreeImgFeedNewsBody> extends MvvmViewHolder<T> {

        public ThreeImgBodyHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindData(T body, int position) {
            bindBody(body, position);
        }

        protected void bindBody(T body, int position) {
            // The resize runs before the empty check, so the strip height is set even with no
            // images. A null or empty imgs list returns early, and the ImageViews keep their
            // earlier visibility and content.
            adjustCoverHeight();
            if(body == null || com.blankj.utilcode.util.ObjectUtils.isEmpty(body.imgs))
                return;

            // 分3份
            int imgCount = Math.min(3, body.imgs.size());
            // The loop always visits all three slots. With two images, img_1 and img_2 are loaded
            // and img_3 is hidden, and images past the third are ignored.
            for (int i = 0; i < 3; i += 1) {
                ImageView imageView = (ImageView)findViewById(getImageViewId(i));
                if (i < imgCount) {
                    loadCoverImage(body.imgs.get(i), imageView, true);
                } else {
                    loadCoverImage(null, imageView, false);
                }
            }
        }

        // 图片区域高度按80/366的比例计算
        protected void adjustCoverHeight() {
            View imageAreaView = findViewById(R.id.img_content);
            if(imageAreaView != null && imageAreaView.getLayoutParams() != null) {
                // Multiplying before dividing keeps integer precision. For example, a 1080px
                // screen at density 3 gives (1080 - 30) * 80 / 366 = 229px.
                imageAreaView.getLayoutParams().height = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(10)) * 80 / 366;
            }
        }

        protected void loadCoverImage(String imageUrl, ImageView imageView, boolean visible) {
            if(imageView != null) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the visible images
                // do not stretch or shift.
                imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if(visible) {
                    // Only visible slots load an image, and a hidden slot keeps its old drawable
                    // without showing it.
                    ImageLoader3.load(itemView.getContext(), imageUrl, imageView, R.drawable.default_l_light);
                }
            }
        }

        private int getImageViewId(int index) {
            if(index == 0) {
                return R.id.img_1;
            } else if(index == 1) {
                return R.id.img_2;
            } else if(index == 2) {
                return R.id.img_3;
            } else {
                // Any index outside 0 to 2 gives 0, but the loop in bindBody only asks for 0, 1
                // and 2.
                return 0;
            }
        }
    }
}
