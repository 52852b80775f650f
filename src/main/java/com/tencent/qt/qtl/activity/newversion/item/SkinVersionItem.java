/*
 * Binds one skin row of the version-change list in one of two layouts, chosen on each bind. A
 * non-empty skin_picture_url shows the picture card; otherwise the older hero-and-skin block is
 * shown. Both layouts load images through ImageLoader3. Taps go to the bean's launch methods for
 * hero detail, picture preview and, when a video is bound, the video player. The older block loads
 * its picture as a bitmap so the ratio container can match the picture's height-to-width ratio, or
 * a ratio from resources if loading fails.
 */
package com.tencent.qt.qtl.activity.newversion.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lol.info.version.R;
import com.tencent.qt.qtl.activity.newversion.bean.SkinVersionBean;
import com.tencent.wegamex.components.ratio.RatioRelativeLayout;
import com.tencent.wgx.utils.click.SafeClickListener;

public class SkinVersionItem extends BaseVersionItem<SkinVersionBean> {

    public SkinVersionItem(Context context, SkinVersionBean bean) {
        super(context, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_newver_skin;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set after super, the same way the hero item does it.
        this.position = position;
        LinearLayout llContainerOld = (LinearLayout) holder.findView(R.id.ll_container_old);
        FrameLayout llContainerNew = (FrameLayout) holder.findView(R.id.ll_container_new);

        // With a null bean or null data, neither container's visibility is touched.
        if (bean != null && bean.data != null) {
            // An empty or null skin_picture_url selects the older layout. Any other value shows
            // the picture card and hides the older container.
            if(TextUtils.isEmpty(bean.data.getSkin_picture_url())){
                llContainerOld.setVisibility(View.VISIBLE);
                llContainerNew.setVisibility(View.GONE);
                bindHeroSkinInfo(holder);
            }else {
                llContainerOld.setVisibility(View.GONE);
                llContainerNew.setVisibility(View.VISIBLE);
                bindPicSkin(holder);
            }
        }
    }

    private void bindPicSkin(LegoViewHolder holder) {
        if (bean == null || bean.data == null) {
            return;
        }

        LinearLayout llPlayer = (LinearLayout) holder.findView(R.id.ll_video_player);
        RoundedImageView ivBg = (RoundedImageView) holder.findView(R.id.iv_new_skin_bg);
        TextView tvHeroName = (TextView) holder.findView(R.id.tv_new_name);
        TextView tvSkinName = (TextView) holder.findView(R.id.skin_name);
        RoundedImageView ivHeadIcon = (RoundedImageView) holder.findView(R.id.iv_new_hero_head);
        ImageLoader3.load(context, bean.data.getSkin_picture_url(), ivBg, R.drawable.default_lol_ex);
        ImageLoader3.load(context, bean.data.getHeroHeadImageUrl(), ivHeadIcon, R.drawable.default_lol_ex);
        tvHeroName.setText(bean.data.getHeroName());
        tvSkinName.setText(bean.data.getSkinName());
        // Only the exact string "1" adds the color-skin icon after the name. Any other flag,
        // including null, clears the compound drawables so a reused view does not keep the icon.
        if("1".equals(bean.data.getColorSkinTypeFlag())){
            tvSkinName.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.ic_color_skin_version),null);
            // setCompoundDrawablePadding takes pixels, so this gap is 4 px at every screen
            // density.
            tvSkinName.setCompoundDrawablePadding(4);
        }else {
            tvSkinName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        ivBg.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                bean.data.launchPicPreviewActivity(v.getContext());
            }
        });
        // The player row's visibility and click handler both follow hasVideoBinded.
        if (bean.data.hasVideoBinded()) {
            llPlayer.setVisibility(View.VISIBLE);
            llPlayer.setOnClickListener(new SafeClickListener(){
                @Override
                protected void onSafeClick(View v) {
                    bean.data.launchVideoPlayerActivity(v.getContext());
                }
            });
        } else {
            // Without a video, the row is hidden and marked non-clickable.
            llPlayer.setVisibility(View.GONE);
            llPlayer.setClickable(false);
        }

        ivHeadIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                bean.data.launchHeroDetailActivity(v.getContext());
            }
        });
    }

    private void bindHeroSkinInfo(LegoViewHolder holder) {
        if (bean == null || bean.data == null) {
            return;
        }

        TextView totalCountView = (TextView) holder.findView(R.id.total_count_view);
        // The older layout hides the count label that the base bind shows on row 0. The picture
        // card keeps it.
        totalCountView.setVisibility(View.GONE);

        ImageView headView = (ImageView) holder.findView(R.id.hero_head_view);
        ImageLoader3.load(context, bean.data.getHeroHeadImageUrl(), headView, R.drawable.default_lol_ex);
        headView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                bean.data.launchHeroDetailActivity(v.getContext());
            }
        });

        ((TextView) holder.findView(R.id.hero_nick_view)).setText(bean.data.getHeroNick());
        ((TextView) holder.findView(R.id.hero_name_view)).setText(bean.data.getHeroName());
        ((TextView) holder.findView(R.id.hero_name_2_view)).setText(bean.data.getHeroName());

        ((TextView) holder.findView(R.id.skin_name_view)).setText(bean.data.getSkinName());

        final RatioRelativeLayout picContainer = (RatioRelativeLayout) holder.findView(R.id.skin_pic_container_view);
        final ImageView skinPicView = (ImageView) holder.findView(R.id.skin_pic_view);
        // The target is typed Object, and onResourceReady casts the result to Bitmap.
        ImageLoader3.loadBitmap(context, bean.data.getSkinPicUrl(), new CustomTarget<Object>() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showBitmap((Bitmap) resource, (Transition<? super Bitmap>) transition);
            }

            // Shows the loaded picture and sizes the container to its aspect ratio.
            public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                skinPicView.setImageBitmap(bitmap);
                // Multiplying by 1.0f forces float division. A bitmap 600 high and 1000 wide gives
                // 0.6.
                float heightWidthRatio = (bitmap.getHeight() * 1.0f) / bitmap.getWidth();
                picContainer.setHeightWidthRatio(heightWidthRatio);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                showFallback();
            }

            // Shows the default picture with the default height/width ratio from resources.
            private void showFallback() {
                skinPicView.setImageResource(R.drawable.default_lol_ex);
                TypedValue value = new TypedValue();
                // The dimen is read raw into a TypedValue and taken with getFloat, so it must be
                // stored as a float. It is read through the application context from
                // Utils.getApp().
                Utils.getApp().getResources().getValue(R.dimen.newver_skin_pic_h_w_ratio, value, true);
                float heightWidthRatio = value.getFloat();
                picContainer.setHeightWidthRatio(heightWidthRatio);
            }

            // Clearing leaves the current picture and ratio in place.
            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
        skinPicView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                bean.data.launchPicPreviewActivity(v.getContext());
            }
        });

        View playView = holder.findView(R.id.play_view);
        // Visibility and click handling both follow hasVideoBinded, as in the picture card's
        // player row.
        playView.setVisibility(bean.data.hasVideoBinded() ? View.VISIBLE : View.GONE);
        if (bean.data.hasVideoBinded()) {
            playView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    bean.data.launchVideoPlayerActivity(v.getContext());
                }
            });
        } else {
            playView.setClickable(false);
        }
    }
}
