/*
 * Decides whether to show the one-time guide dialog and the tips popup, and remembers in
 * CacheManager that each has been shown. showDialogIfNeeded runs a chain of checks (game zone,
 * presence of the honor record, a live context and fragment manager, and the per-user cache flag),
 * then shows the dialog and writes the flag. Every failed check and any exception while showing
 * call the caller's onDismiss2, so the caller's flow goes on whether or not the dialog appears.
 * currentDialog is shared state that blocks a second dialog while one is showing, and the dismiss
 * wrapper clears it.
 */
package com.tencent.sns.mval.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.container.app.AppConfig2
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.zonemain.GameZone
import com.tencent.sns.mval.RecordStoneTipsPopup
import com.tencent.sns.mval.protocol.ValMineWrapperBean

/**
 * 新手引导弹框与tips的显示控制，已显示过的不再重复显示
 */
object RecordStoneGuideManager {
        /**
         * Set when a dialog is created and cleared by DismissCallbackWrapper on dismiss; a
         * non-null, showing value blocks a second dialog.
         */
        private var currentDialog: RecordStoneGuideDialog? = null
        /**
         * 检查是否应该显示弹框
         */
        fun shouldShowDialog(): Boolean {
            return try {

                // The key includes the user id, so each account on the device gets its own guide
                // flag.
                val KEY_HOTFIX_SHOWN = "record_stone_guide_shown_${AppContext.getUserId()}"
                val hasShown = CacheManager.getInstance().get(KEY_HOTFIX_SHOWN, false)
                Logger.debug("RecordStoneGuideManager", "shouldShowDialog: hasShown=$hasShown")
                // A cached value that is not a Boolean makes this cast throw; the catch then
                // returns false, so on any read error the dialog is not shown.
                !(hasShown as Boolean) // 如果没有显示过，返回true
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                false
            }
        }

        fun markDialogShown() {
            try {
                val KEY_HOTFIX_SHOWN = "record_stone_guide_shown_${AppContext.getUserId()}"
                CacheManager.getInstance().put(KEY_HOTFIX_SHOWN, true, 2)
                Logger.debug("RecordStoneGuideManager", "markDialogShown: success")
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
        
        /**
         * 显示新手引导dialog
         */
        fun showDialogIfNeeded(
            context: Context?,
            fragmentManager: FragmentManager?,
            bean: ValMineWrapperBean?,
            callback: RecordStoneGuideDialog.DismissCallback?
        ) {
            // Any zone other than AGame skips the guide and still calls the callback.
            if (AppConfig2.getCurrentGameZone() != GameZone.AGame.zoneName) {
                callback?.onDismiss2()
                return
            }
            // A missing bean, card or honor_record means there is nothing to guide, so the
            // callback fires and the method returns.
            val honorRecord = bean?.card?.honor_record ?: run {
                callback?.onDismiss2()
                return
            }

            if (context == null) {
                Logger.warn("RecordStoneGuideManager", "showDialogIfNeeded: context is null")
                callback?.onDismiss2()
                return
            }
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                Logger.warn("RecordStoneGuideManager", "showDialogIfNeeded: activity is finishing or destroyed")
                callback?.onDismiss2()
                return
            }
            
            if (fragmentManager == null || fragmentManager.isDestroyed) {
                Logger.warn("RecordStoneGuideManager", "showDialogIfNeeded: fragmentManager is null or destroyed")
                callback?.onDismiss2()
                return
            }
            // This check comes last, after all the cheaper state checks.
            if (!shouldShowDialog()) {
                Logger.debug("RecordStoneGuideManager", "showDialogIfNeeded: dialog already shown, skip")
                callback?.onDismiss2()
                return
            }
            
            try {
                // 当前已有dialog在显示时不再重复弹出
                if(currentDialog?.isShowing == true) return
                currentDialog = RecordStoneGuideDialog(context)
                currentDialog?.setOnDismissCallback(DismissCallbackWrapper(callback))
                currentDialog?.show()
                // The flag is written only after show() returns; if show() throws, the catch runs
                // instead, so the guide can be tried again next time.
                markDialogShown()
                Logger.debug("RecordStoneGuideManager", "showDialogIfNeeded: dialog shown successfully")
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                callback?.onDismiss2()
            }
        }
        
        /**
         * 包装原始callback，在dismiss时清理当前dialog引用
         */
        private class DismissCallbackWrapper(
            private val callback: RecordStoneGuideDialog.DismissCallback?
        ) : RecordStoneGuideDialog.DismissCallback {
            /**
             * The caller's callback runs first, then the reference is cleared so that a later call
             * may create a new dialog.
             */
            override fun onDismiss2() {
                callback?.onDismiss2()
                currentDialog = null
            }
        }


        // tips是否已显示的缓存key
        private const val KEY_TIPS_DISPLAYED = "record_stone_tips_shown"

        /**
         * With isOverlay true the popup is always shown and the cache is neither read nor written;
         * otherwise it shows at most once.
         */
        fun showTips(context: Context?, anchorView: View?, desc: String, isOverlay: Boolean, arrowRightAligned: Boolean) {
            if (context == null || anchorView == null) return
            if(!isOverlay) {
                // This key has no user id, so unlike the dialog flag it is shared by every account
                // on the device.
                val hasDisplayed = CacheManager.getInstance().get(KEY_TIPS_DISPLAYED, false)
                if (hasDisplayed as Boolean) {
                    return
                }
                // 标记为已显示
                CacheManager.getInstance().put(KEY_TIPS_DISPLAYED, true, 2)
            }
            
            // The flag is already written before the popup is built, so if anything here fails the
            // tips will still not come back.
            val popup = RecordStoneTipsPopup(context)
            popup.setDescription(desc)
            popup.setArrowRightAligned(arrowRightAligned)
            popup.setAnchorView(anchorView)
            popup.show()
        }
}
