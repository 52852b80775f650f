/*
 * Startup task that watches login state and reloads per-user data each time login turns true.
 * start only registers the observer. The work happens in refreshWhenLogin, which calls a series of
 * refresh and load methods in turn. The user info request reports back through LoginUserCallback,
 * which copies the community lbs_flag into UrlEncoder.
 */
package com.tencent.mlol.startup.task

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.chat_room.ChatRoomSwitchControl
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.login.LoginStateHolder
import com.tencent.container.net.url.UrlEncoder
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import com.tencent.profile.user.UserInfoLoader
import com.tencent.profile.user.entity.User
import com.tencent.qt.qtl.account.AccountManager
import com.tencent.qt.qtl.app.LolAppContext
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qt.qtl.game_role.GameRoleSessionManager
import com.tencent.qtl.sns.dressup.DressupManager
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.tencent.wegame.comment.admin_permission.AdminPermissionManager
import com.tencent.zone.main.data.ZoneInfoManager

/**
 * 登录成功后刷新用户相关信息的启动任务
 */
class LicenseInitTask : StartupTask() {
    companion object {}

    /**
     * Returns its class name as the result string; the refreshing itself waits for a login event.
     */
    override fun start(context: Context): String {
        registerObserver(context)
        return LicenseInitTask::class.java.name
    }

    /**
     * 监听登录成功事件
     */
    private fun registerObserver(context: Context) {
        // observeForever is never removed, so the observer lives as long as the process and must
        // be registered on the main thread as LiveData requires; if login is already true,
        // LiveData delivers that value at once and refreshWhenLogin runs immediately, while false
        // or null does nothing.
        LoginStateHolder.loginLiveData().observeForever {
            if (it == true) {
                refreshWhenLogin()
            }
        }
    }

    /**
     * 登录完成后，刷新用户 license 信息（包括 userpermissions 等）
     */
    private fun refreshWhenLogin() {
        Logger2.debug("AfterLicenseBiz", "AfterLicenseBiz refreshWhenLogin. ")
        AdminPermissionManager.refresh()

        // 刷新开关状态
        val app = Utils.getApp().applicationContext
        // Outside a LolAppContext the switch refresh is skipped without notice.
        if (app is LolAppContext)
            app.getSessionScopeViewModel(UserSwitchViewModel::class.java).refresh()

        // 刷新游戏资格
        AccountManager.refresh()

        // 刷新游戏对场权限
        GameRoleHelper.refresh(true)
        // 刷新游戏角色session信息,包含默认大区，默认分区信息
        GameRoleSessionManager.refresh(null)

        ChatRoomSwitchControl.fetchRoomConfig()

        //  加载首页用户信息 => lbs_flag，聊天室相关
        UserInfoLoader.appContext = AppContext.getContext()
        // A new LoginUserCallback is made per login, and the uuid is read at the moment of the
        // call.
        UserInfoLoader.refreshUserInfo(AppContext.getUuid(), LoginUserCallback())

        ZoneInfoManager.refresh()

        //获取穿戴信息
        val app1 = Utils.getApp()
        DressupManager.load(app1, AppConfig2.isDebug())

        LayoutLoader.load(null)
    }

    class LoginUserCallback : UserInfoLoader.LoadCallback {
        /**
         * Cached and loaded users both go through onUserLoaded, so whichever arrives last sets the
         * lbs_flag.
         */
        override fun onCached(user: User, fromCache: Boolean) = onUserLoaded(user, fromCache)

        override fun onLoaded(errCode: Int, user: User?) {
            // A null user is ignored and errCode is not read, so any non-null user is applied
            // whatever the code.
            if (user != null) onUserLoaded(user, false)
        }

        fun onUserLoaded(user: User, isSaved: Boolean) {
            Logger2.debug("AfterLicenseBiz", "返回的用户信息：" + user.communityInfo.toString())
            UrlEncoder.setLbsFlag(user.communityInfo.lbs_flag)
        }
    }
}
