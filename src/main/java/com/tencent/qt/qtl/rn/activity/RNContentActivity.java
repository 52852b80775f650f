/*
 * Shows an RN page with a styled navigation bar. When the title is set up it reads "title" and
 * "gameId" from the parameters, sets the title, makes the title white, swaps the back icon and
 * hides the divider. When game info exists for the gameId, the bar gets the game's background
 * colour and its background image is loaded into the nav_bg view.
 */
package com.tencent.qt.qtl.rn.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.title.NavBgView;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.qtl.rn.R;

public class RNContentActivity extends RNHostActivity {
    private String title;
    private String gameId;

    /**
     * Runs inside initTitle after the superclass, so both fields are set before applyNavBarStyle
     * reads them.
     */
    private void readIntentParams() {
        title = getParam("title", "");
        gameId = getParam("gameId", "");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        readIntentParams();
        enableBackBarButton(false);
        applyNavBarStyle();
    }

    private void applyNavBarStyle() {
        // 设置标题
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // 设置标题栏字体白色
        setTitleColor(getResources().getColor(R.color.white));
        // 设置返回按钮图标
        QTImageButton backBtn = findViewById(R.id.nav_left_button);
        if (backBtn != null) {
            backBtn.setImage(R.drawable.nav_back);
        }
        // 设置背景
        NavBgView navBg = findViewById(R.id.nav_bg);
        View navBar = findViewById(R.id.nav_bar);
        // 去掉分隔线
        View navDivider = findViewById(R.id.title_bottom_divider);
        navDivider.setVisibility(View.GONE);
        // Without a gameId only the default styling above is applied.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        ZoneConfigManager.ZoneConfig.GameInfo info = ZoneConfigManager.Companion.getInstance().getGameInfo(gameId);
        if (info != null) {
            try {
                // A colour string that cannot be parsed falls back to the background colour
                // resource.
                navBar.setBackgroundColor(Color.parseColor(info.getBackgroundColor()));
            } catch (Exception e) {
                navBar.setBackgroundResource(R.color.background);
                Logger2.error(e);
            }
            if (!TextUtils.isEmpty(info.getBackgroundImgUrl())) {
                // The image loads asynchronously, so the activity may already be gone when it
                // arrives.
                ImageLoader3.loadBitmap(this, info.getBackgroundImgUrl(), new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The untyped target receives the resource as Object and casts it to
                        // Bitmap.
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap is dropped when the activity is destroyed or the layout has
                        // no nav_bg view.
                        if (!isDestroyed() && navBg != null) {
                            navBg.setImageBitmap(resource);
                        }
                    }
                });
            }
        }
    }
}
