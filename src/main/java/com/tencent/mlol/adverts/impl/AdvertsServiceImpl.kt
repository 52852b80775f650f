/*
 * Implements IAdvertsService by keeping two user ad settings in memory and reading the own splash
 * info from SplashManager. The splash dialog, banner loader and login logo are null and the
 * privacy url is empty, so callers must cope with their absence.
 */
package com.tencent.mlol.adverts.impl

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.qq.e.tg.nativ.NativeADUnifiedListener
import com.tencent.mlol.adverts.api.BannerAdLoader
import com.tencent.mlol.adverts.api.BaseSplashDialog
import com.tencent.mlol.adverts.api.IAdvertsService
import com.tencent.mlol.adverts.api.SplashInfo

/**
 * The ads service. No splash is configured (SplashManager) and the ad SDK is a stand-in, so no
 * splash dialog and no banner loader are given.
 */
class AdvertsServiceImpl : IAdvertsService {
    /**
     * Kept in memory only; it starts empty.
     */
    private var interestLabel: String = ""
    /**
     * True until set otherwise.
     */
    private var personalAdRecommend = true

    override fun showSplashDialog(context: Activity): BaseSplashDialog? = null

    /**
     * Returns the app's own splash configuration, not the AMS one.
     */
    override fun getZMEffectiveInfo(): SplashInfo? = SplashManager.getInstance().getOwnSplashInfo()

    override fun getBannerAdLoader(context: Context, lifecycleOwner: LifecycleOwner, listener: NativeADUnifiedListener): BannerAdLoader? = null

    override fun getUserAdInterestLabel(): String = interestLabel

    override fun setUserAdInterestLabel(label: String) {
        interestLabel = label
    }

    override fun getLoginLogo(): Bitmap? = null

    override fun getPersonalAdRecommendStatus(): Boolean = personalAdRecommend

    override fun setPersonalAdRecommendStatus(status: Boolean) {
        personalAdRecommend = status
    }

    override fun getAmsPrivacyUrl(): String = ""
}
