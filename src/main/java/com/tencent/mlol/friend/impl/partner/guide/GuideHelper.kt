/*
 * Decides whether the partner guide dialog may appear and shows it at most once per stored flag.
 * show needs the flag unset and a visible anchor. It then records the flag before showing a dialog
 * that is reused across calls.
 */
package com.tencent.mlol.friend.impl.partner.guide

import android.content.Context
import android.view.View
import com.tencent.kit.cache.store.CacheManager

/**
 * 游戏搭子引导帮助类
 * 负责管理游戏搭子新手引导的显示逻辑
 */
class GuideHelper(private val context: Context) {

    companion object {
        private const val CACHE_KEY = "val_game_partner_guide_key"
    }

    private var dialog: ValGamePartnerGuideDialog? = null
    private var anchorView: View? = null

    /**
     * Read from CacheManager once at construction, so a flag stored by another instance reaches
     * only helpers created afterwards.
     */
    private var guideShown: Boolean =
        CacheManager.getInstance().get(CACHE_KEY, false)

    /**
     * 获取anchor view
     */
    fun getAnchorView(): View? {
        return anchorView
    }

    /**
     * 设置anchor view（游戏搭子tab）
     */
    fun setAnchorView(anchorView: View): GuideHelper {
        this.anchorView = anchorView
        return this
    }

    /**
     * 检查dialog是否正在显示
     */
    fun isDialogShowing(): Boolean {
        return dialog?.isShowing == true
    }

    /**
     * 显示引导
     */
    fun show() {
        if (!shouldShow()) {
            return
        }

        // 如果dialog已经在显示，不要重复创建
        if (dialog?.isShowing == true) {
            return
        }

        if (dialog == null) {
            dialog = ValGamePartnerGuideDialog(context)
                .setGuideHelper(this)
        }

        // The flag is set before the dialog is shown, so the guide counts as seen even if the user
        // never taps the button.
        markShown()
        dialog?.show()
    }

    /**
     * 标记引导已显示
     */
    private fun markShown() {
        guideShown = true
        CacheManager.getInstance().put(CACHE_KEY, true, 2);
    }

    /**
     * 检查是否应该显示引导
     */
    private fun shouldShow(): Boolean {
        return !guideShown && anchorView?.visibility == View.VISIBLE
    }

}
