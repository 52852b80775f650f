/*
 * Binds a full-width feed card with a portrait or landscape cover, author avatar, zone label, tag
 * icon, recommend reason and relation line. Before the base bind, it sets a dark or light
 * background resource and flags the body for face parsing. After the base bind, it fills each
 * optional view only when the layout contains it, and it calls InformationCardFactory.bindFeedCard
 * last. Avatar clicks, zone-label clicks and long presses go through private handlers that read
 * the bean bound at click time.
 */
package com.tencent.qt.module_information.view.viewbuild;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.view.FeedLongClickHandler;
import com.tencent.qt.module_information.view.InformationCardFactory;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.ViewStyler;

public class NormalFeedPortraitItem extends BaseFeedInfoItem<SimpleInfoEntity.NormalInfoEntity> implements FullWidthItem {

    public NormalFeedPortraitItem(Context context, SimpleInfoEntity.NormalInfoEntity simpleInfoEntity) {
        super(context, simpleInfoEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_normal_feed_portrait;
    }

    @Override
    public void onBindViewHolder(final LegoViewHolder holder, final int position) {
        // These fields are set on the bean before super.onBindViewHolder so the base bind sees
        // them. The cast requires the feed body to be a NormalFeedNewsBody.
        if (bean != null && bean.getFeedBody() != null) {
            bean.backgroundRes =
                    DarkModeUtils.isDarkMode() ? R.drawable.info_item_portrait_bg_dark : R.drawable.info_item_portrait_bg;
            ((NormalFeedNewsBody) bean.getFeedBody()).needParseFace = true;
        }

        super.onBindViewHolder(holder, position);
        // The base bind runs even without data; only the portrait-specific work below is skipped.
        if (bean == null || bean.getFeedBody() == null) {
            return;
        }
        try {
            // Creating the font and casting the title are wrapped together, so a failure only logs
            // and leaves the current typeface.
            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            ((TextView) holder.getView(R.id.title)).setTypeface(typeface);
        } catch (Exception e) {
            Logger2.printException(e);
        }

        final NormalFeedNewsBody normalFeedNewsBody = bean.getFeedBody();
        View ivTopFlag = holder.getView(R.id.iv_top_flag);
        if (ivTopFlag != null) {
            ivTopFlag.setVisibility(bean.canShowTopFlag() ? View.VISIBLE : View.GONE);
        }
        ImageView imageIconH = (ImageView) holder.getView(R.id.iv_cover_h);
        ImageView imageIconV = (ImageView) holder.getView(R.id.iv_cover_v);
        // Both cover views must exist. The portrait flag picks which one is visible, so only one
        // ImageView receives the image.
        if (imageIconH != null && imageIconV != null) {
            ImageView imageIcon;
            if (normalFeedNewsBody.portrait) {
                imageIconV.setVisibility(View.VISIBLE);
                imageIconH.setVisibility(View.GONE);
                imageIcon = imageIconV;
            } else {
                imageIcon = imageIconH;
                imageIconH.setVisibility(View.VISIBLE);
                imageIconV.setVisibility(View.GONE);
            }

            // GIF frames decode as ARGB_8888. Animated GIF and WebP results are scaled with
            // CenterInside only when the loaded resource is of that type. The same placeholder
            // covers both loading and errors.
            Glide.with(imageIcon.getContext()).setDefaultRequestOptions(new RequestOptions()
                    .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888))
                    .load(normalFeedNewsBody.imgUrl)
                    .optionalTransform(GifDrawable.class, new GifDrawableTransformation(new CenterInside()))
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterInside()))
                    .placeholder(R.drawable.default_small_l_black)
                    .error(R.drawable.default_small_l_black)
                    .into(imageIcon);
        }

        ImageView authorIcon = holder.getView(R.id.iv_author_icon);
        if (authorIcon != null) {
            // An empty icon hides the avatar, but the click listener is still attached.
            // onAuthorIconClick does nothing when the footer has no source intent.
            if (!TextUtils.isEmpty(normalFeedNewsBody.icon)) {
                authorIcon.setVisibility(View.VISIBLE);
                InformationManager.loadImage(normalFeedNewsBody.icon, authorIcon, R.drawable.default_small_l_black);
            } else {
                authorIcon.setVisibility(View.GONE);
            }

            authorIcon.setOnClickListener(this::onAuthorIconClick);
        }
        //设置长按事件
        holder.itemView.setOnLongClickListener(this::onLongClick);

        TextView tvZoneName = holder.getView(R.id.tv_game_label);
        if (tvZoneName != null) {
            // Clearing the listener first stops a recycled view from keeping a previous item's
            // zone jump when the label ends up hidden.
            tvZoneName.setOnClickListener(null);

            // The label shows only if the card's container does not hide zone labels and the
            // footer has a non-empty zoneName.
            if (!InformationCardFactory.isZoneLabelHidden(holder.itemView)
                    && bean.getFeedFooter() != null
                    && !TextUtils.isEmpty(bean.getFeedFooter().zoneName)) {
                tvZoneName.setVisibility(View.VISIBLE);
                // Copied into a local, so the lambda uses the intent read at bind time.
                String zoneIntent = bean.getFeedFooter().zoneIntent;
                // Black background at alpha 0x33, which is 51 of 255 or about 20%.
                ViewStyler.setBackgroundColor(tvZoneName, "#000000", 0x33);
                tvZoneName.setText(bean.getFeedFooter().zoneName);
                tvZoneName.setOnClickListener(v -> openZoneIntent(zoneIntent, v));
            } else {
                tvZoneName.setVisibility(View.GONE);
            }
        }

        ImageView tag_icon = holder.getView(R.id.iv_tag_icon);
        if (tag_icon != null) {
            // An empty tagIcon hides the icon; otherwise the icon loads with the light default
            // placeholder.
            if (TextUtils.isEmpty(normalFeedNewsBody.tagIcon)) {
                tag_icon.setVisibility(View.GONE);
            } else {
                tag_icon.setVisibility(View.VISIBLE);
                ImageLoader3.load(holder.itemView.getContext(),
                        normalFeedNewsBody.tagIcon, tag_icon, R.drawable.default_l_light);
            }
        }

        TextView tvRecommendReason = holder.getView(R.id.tv_recommend_reason);
        if (tvRecommendReason != null) {
            if (TextUtils.isEmpty(normalFeedNewsBody.recommendReason)) {
                tvRecommendReason.setVisibility(View.GONE);
            } else {
                // Text color falls back to #FD9181 when the body supplies none.
                String color = TextUtils.isEmpty(normalFeedNewsBody.recommendReasonTextColor) ? "#FD9181" :
                        normalFeedNewsBody.recommendReasonTextColor;
                ViewStyler.setTextColor(tvRecommendReason, color);

                // A supplied background color tints the drawable with -1 passed as alpha. Without
                // one, the fallback color is tinted at alpha 26, about 10% of 255.
                if (!TextUtils.isEmpty(normalFeedNewsBody.recommendReasonBg)) {
                    ViewStyler.setBackgroundTint(tvRecommendReason,
                            R.drawable.item_info_100_text_recom_reason_bg, normalFeedNewsBody.recommendReasonBg, -1);
                } else {
                    int alpha = 26; //10%透明度
                    ViewStyler.setBackgroundTint(tvRecommendReason,
                            R.drawable.item_info_100_text_recom_reason_bg, "#FD9181", alpha);
                }

                tvRecommendReason.setVisibility(View.VISIBLE);
                tvRecommendReason.setText(normalFeedNewsBody.recommendReason);
            }
        }

        // 展示100亿关联话题等原因
        InformationCardFactory.bindRelation(holder.getView(R.id.tv_relation), normalFeedNewsBody, false);

        // Runs after all per-view setup above.
        InformationCardFactory.bindFeedCard(holder.itemView, bean);
    }

    private void onAuthorIconClick(View view) {
        // Reads the bean at click time. A missing footer or an empty sourceIntent makes the tap do
        // nothing.
        String targetIntent = null;
        if (bean.getFeedFooter() != null) {
            targetIntent = bean.getFeedFooter().sourceIntent;
        }
        if (!TextUtils.isEmpty(targetIntent)) {
            ActivityRouteManager.getInstance().jump(view.getContext(), targetIntent);
        }
    }

    private boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed by this listener.
        FeedLongClickHandler.INSTANCE.handle(v, bean, false);
        return false;
    }

    private void openZoneIntent(String intent, View view) {
        if (!TextUtils.isEmpty(intent)) {
            ActivityRouteManager.getInstance().jump(view.getContext(), intent);
            // The report with code "26" is sent only when a jump actually happened.
            InfoExposeReporter.report(context, bean, "26");
        }
    }

    @Override
    protected boolean isTopFlagHidden() {
        return false;
    }

    /**
     * Marks this card as spanning the full row width.
     */
    @Override
    public boolean isFullWidth() {
        return true;
    }

    /**
     * Turns on the base class's swipe handling for this card.
     */
    @Override
    protected boolean isSwipeable() {
        return true;
    }
}
