/*
 * Binds a topic video's cover image into a layout. bindVideoCover shows a default logo and a
 * placeholder background, sizes the cover view through adjustImageViewSize and swaps in the loaded
 * bitmap when it arrives. adjustImageViewSize picks a portrait or landscape box from the cover's
 * own width and height.
 */
package com.tencent.qt.qtl.activity.ugc.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.log.Logger2;
import com.tencent.community.R;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.qtl.activity.ugc.data.TopicVideoInfo;

public class TopicVideoViewHelper {
    public static void bindVideoCover(final Context context, final View layoutCover, final View coverView, final TopicVideoInfo info) {
        if (layoutCover == null) {
            return;
        }

        if (info == null) {
            layoutCover.setVisibility(View.GONE);
            return;
        }
        layoutCover.setVisibility(View.VISIBLE);
        // The layout must contain R.id.default_logo. It stays visible, and the cover stays
        // invisible, until a bitmap loads; if loading never finishes, that state remains.
        final View defaultLogo = layoutCover.findViewById(R.id.default_logo);
        defaultLogo.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.INVISIBLE);

        adjustImageViewSize(context, info, coverView);

        // Only an ImageView gets a bitmap; for any other view the logo stays shown.
        if (coverView instanceof ImageView) {
            final ImageView coverImage = (ImageView) coverView;
            layoutCover.setBackgroundColor(context.getResources().getColor(R.color.post_detail_video_cover_bg));
            ImageLoader3.loadBitmap(coverImage.getContext(), info.getCoverUrl(), new CustomTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    applyBitmap((Bitmap) resource, transition);
                }

                public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                    coverImage.setImageBitmap(resource);
                    defaultLogo.setVisibility(View.GONE);
                    coverImage.setVisibility(View.VISIBLE);
                    // Color 0 is fully transparent, which clears the placeholder background set
                    // before loading.
                    layoutCover.setBackgroundColor(0);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    public static void adjustImageViewSize(Context context, TopicVideoInfo info, View coverImage) {
        if (coverImage == null || context == null || info == null) {
            return;
        }
        // Uses the smaller of ScreenUtils.getScreenWidth() and ScreenUtils.getScreenHeight(), minus SizeUtils.dp2px(16.0F) on each side.
        int screenWidth = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        int maxWidth = screenWidth - SizeUtils.dp2px(16.0F) * 2;
        Logger2.info("TopicVideoViewHelper", "adjustImageViewSize adjustImageViewSize width:" + screenWidth);
        ViewGroup.LayoutParams imgParams = coverImage.getLayoutParams();
        // Taller-than-wide covers get half the width with a 602:338 height; all others, including
        // equal sides, get the full width with a 388:686 height. Example: a 1080px-wide screen at
        // density 3 gives maxWidth 1080 - 96 = 984, so portrait is 492 x 876 and landscape is 984
        // x 556 after integer division.
        if (info.getCoverHeight() > info.getCoverWith()) {
            int width = maxWidth / 2;
            imgParams.width = width;
            imgParams.height = width * 602 / 338;
        } else {
            imgParams.width = maxWidth;
            imgParams.height = maxWidth * 388 / 686;
        }
        coverImage.setLayoutParams(imgParams);
    }
}
