package com.tencent.zone.main.tasks

import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.info.state.HomeRecommendState
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task
import com.tencent.mlol.thread.ThreadManager
import com.tencent.qt.module_information.view.GuideDialog
import com.tencent.qt.module_information.view.GuideDialogListener
import com.tencent.qt.qtl.game_role.GameRoleManager
import com.tencent.qtl.module_account.account.data.GameAccount
import com.tencent.zone.main.MainZoneHomeActivity
import com.tencent.zone.main.guide.FeedsSettingGuideDialog

/**
 * Shows the game-zone setting dialog and then the feeds guide dialog. Every path that finishes the
 * guide runs completion through onGuideCompleted.
 */
internal class UserGuideTask(private val activity: MainZoneHomeActivity, private val condition: Condition) : Task {

    private var completion: Runnable? = null
    private var hasShowFeedsSetting: Boolean = false
    private var showGameZoneSetting: Boolean = false
    private var guideEnabled: Boolean = false
    private var lastShowTime: Long = 0
    private var guideDialog: GuideDialog? = null
    private var guideStepView: GuideDialog? = null

    override fun getDelay(): Long {
        return 300
    }

    override fun canExecute(): Boolean {
        return condition.check()
    }

    override fun execute(completion: Runnable?) {
        this.completion = completion
        Logger2.info(TAG, "execute")
        checkAndShowFeedsSetting()
    }

    private fun checkAndShowFeedsSetting() {
        // Nothing is shown on a destroyed activity.
        if (activity.isDestroyed) {
            return
        }
        Logger2.info(
            TAG,
            "showFeedsSetting hasShowFeedsSetting: $hasShowFeedsSetting"
        )
        if (hasShowFeedsSetting)
            return
        val newTab = activity.isInNewsTab
        val hasHomeRecommend = HomeRecommendState.isVisible()
        Logger2.info(
            TAG,
            "showFeedsSetting hasShowFeedsSetting:" + hasShowFeedsSetting + ", isDrawerLayoutOpen:" + activity.isDrawerLayoutOpen + ", isBottomTabVisible:" + activity.isBottomTabVisible + ", newTab:" + newTab + ", isResume:" + activity.isResume + ", homeRecommendVisible=" + hasHomeRecommend
        )
        if (activity.isDestroyed) return
        // All of these conditions must hold. Otherwise no dialog is shown.
        if (!hasShowFeedsSetting && !activity.isDrawerLayoutOpen && activity.isBottomTabVisible && activity.isResume && newTab && hasHomeRecommend) {
            checkGameRoleAndShow()
        }
    }

    private fun checkGameRoleAndShow() {
        if (AppConfig2.isGameZoneEnabled) {
            GameRoleManager.requestRoles { _, accounts, _ ->
                if (activity.isDestroyed) {
                    return@requestRoles
                }
                val newTab = activity.isInNewsTab
                val hasHomeRecommend = HomeRecommendState.isVisible()
                Logger2.info(
                    TAG,
                    "网络返回再加一次判断showFeedsSetting hasShowFeedsSetting:" + hasShowFeedsSetting + ", isDrawerLayoutOpen:" + activity.isDrawerLayoutOpen + ", isBottomTabVisible:" + activity.isBottomTabVisible + ",newTab:" + newTab + ", isResume:" + activity.isResume + ", homeRecommendVisible=" + hasHomeRecommend
                )
                // Rechecked because the user may have switched tabs, opened the drawer or paused
                // while the request was running.
                if (hasShowFeedsSetting || activity.isDrawerLayoutOpen || !activity.isBottomTabVisible || !activity.isResume || !newTab || !hasHomeRecommend)
                    return@requestRoles
                if (com.blankj.utilcode.util.CollectionUtils.isEmpty(accounts)) {
                    // Marks the guide as shown for this user, so the feeds guide is not offered
                    // again.
                    CacheManager.getInstance().put(showKey2, true, 2)
                    if (isAlreadyGuide) {
                        scheduleGuideNext()
                    }
                    Logger2.info(TAG, "getShowGuideStepData-1-不弹游戏专区")
                    onGuideCompleted()
                } else {
                    for (account in accounts!!) {
                        // showGameZoneSetting becomes true if any account has isShowGameZone set.
                        // Nothing in this class resets it to false.
                        val isOpen = account.isShowGameZone
                        if (isOpen!!) {
                            showGameZoneSetting = isOpen
                        }
                    }
                    if (showGameZoneSetting) {
                        Logger2.info(TAG, "getShowGuideStepData-2-展示游戏专区设置弹窗")
                        showGuideStepView(accounts)
                    } else {
                        Logger2.info(TAG, "getShowGuideStepData-3-不弹游戏专区")
                        CacheManager.getInstance().put(showKey2, true, 2)
                        onGuideCompleted()
                    }
                }
            }
        }
    }

    /**
     * Does nothing in preview mode. Otherwise it posts GuideNextRunnable after 500 ms, but only
     * while isAlreadyGuide holds.
     */
    fun scheduleGuideNext() {
        if (AppConfig2.isPreviewMode) {
            return
        }
        if (isAlreadyGuide) {
            ThreadManager.getInstance().getMainHandler().postDelayed(GuideNextRunnable(this), 500)
        }
    }

    fun setGuideEnabled(enabled: Boolean) {
        this.guideEnabled = enabled
    }

    val isGuideStepViewShowing: Boolean
        get() = guideStepView != null && guideStepView!!.isShowing

    private fun showGuideStepView(accountList: List<GameAccount>?) {
        // Set before showing, so a later role callback fails the check and does not show the
        // dialog twice.
        hasShowFeedsSetting = true
        // Dismisses any earlier dialog so that only one step view is showing.
        if (guideStepView != null) {
            guideStepView!!.dismiss()
        }
        Logger2.info(TAG, "isShowGuideStepView  游戏设置弹窗")
        // Cleared here, so isAlreadyGuide stays false until setGuideEnabled(true) is called.
        guideEnabled = false
        guideStepView = GuideDialog(activity, true, accountList, null)
        guideStepView!!.setOnStepListener(object : GuideDialogListener {
            override fun onStepConfirmed(step: Int) {
                if (activity.isDestroyed) {
                    return
                }
                //KEY_HAS_SHOW_FEEDS_SETTING_GUIDE
                val hasShow = CacheManager.getInstance().get(showKey2, false) as Boolean

                // If the flag is already set for this user, confirming the step does not open the
                // feeds guide.
                if (hasShow!!) {
                    //已经展示过指导页页面
                    Logger2.info(TAG, "新手引导第一个游戏设置确认之后 ，已经展示过指导页页面")
                    return
                } else {
                    showGuideStep1(guideStepView?.selectedGame)
                }
            }
        })
        guideStepView!!.show()

    }

    /**
     * 已展示过引导，且当前是新闻频道、处于Resume、抽屉未打开并允许引导
     */
    private val isAlreadyGuide: Boolean
        get() {
            val hasShow =
                CacheManager.getInstance().get(showKey2, false) as Boolean
            // Requires the stored per-user flag and every activity condition at the same moment.
            return activity.isInNewsTab && activity.isResume && !activity.isDrawerLayoutOpen && guideEnabled && !activity.isDestroyed && hasShow!!
        }

    private val showKey2: String
        get() = "KEY_HAS_SHOW_FEEDS_SETTING_GUIDE-" + AppContext.getUserId()

    private fun showGuideStep1(selectedGameId: String?) {
        Logger2.info(
            TAG,
            "getGuideStep1 -引导弹窗"
        )
        // Written before the dialog opens, so the guide is not shown again to the same user.
        CacheManager.getInstance().put(showKey2, true, 2)
        val fm = activity.supportFragmentManager
        FeedsSettingGuideDialog.show(fm, selectedGameId,
            object : FeedsSettingGuideDialog.Listener {
                override fun onDismiss() {
                    Logger2.info(TAG,
                        "getGuideStep1 -引导弹窗三步 下掉对话框"
                    )
                    onGuideCompleted()
                }
            })
    }

    private fun onGuideCompleted() {
        Logger2.info(TAG, "onCompleted")
        // The finish event is posted before completion runs, so listeners see it before the next
        // task starts.
        EventCenter.getInstance().post("home_all_guide_finish")
        if (completion != null) {
            completion!!.run()
        }
    }

    companion object {
        private const val TAG = "UserGuideTask"
    }
}
