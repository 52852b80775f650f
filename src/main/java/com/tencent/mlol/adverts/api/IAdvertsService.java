/*
 * Contract for the app's advertising service, registered as a WegameService: it opens the splash
 * screen and exposes splash info and banner loaders. It also reads and stores the user's
 * ad-interest label and personalised-ad setting, and supplies the privacy link for personalised
 * ads.
 */
package com.tencent.mlol.adverts.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import com.qq.e.tg.nativ.NativeADUnifiedListener;
import com.tencent.wegamex.service.WegameService;

public interface IAdvertsService extends WegameService {

    /**
     * 显示开屏
     */
    public BaseSplashDialog showSplashDialog(Activity context);

    /**
     * Returns a SplashInfo object; which splash counts as effective is decided by the
     * implementation.
     */
    public SplashInfo getZMEffectiveInfo();

    /**
     * 获取banner的实例
     */
    public BannerAdLoader getBannerAdLoader(Context context, LifecycleOwner lifecycleOwner, NativeADUnifiedListener listener);

    /**
     * 获取用户广告兴趣标签
     */
    public String getUserAdInterestLabel();

    /**
     * 存用户广告兴趣标签
     */
    public void setUserAdInterestLabel(String label);

    public Bitmap getLoginLogo();

    /**
     * 获取用户对个性化广告的设置
     */
    public boolean getPersonalAdRecommendStatus();

    /**
     * 设置用户对个性化广告的设置
     */
    public void setPersonalAdRecommendStatus(boolean status);

    /**
     * 获取《个性化广告》的协议链接
     */
    public String getAmsPrivacyUrl();

}
