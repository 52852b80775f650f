package com.tencent.qt.qtl.account

import android.app.Activity
import android.content.Context
import com.tencent.container.app.AppContext
import com.tencent.wglogin.authsuite.AuthSuite

/**
 * Questions about the logged-in account, and the moves between logged in and out: a page that
 * finds no login, a relogin and a logout all end on the login page.
 */
object AccountHelper {

    /** A login asked for while no page could show it; the next resumed page opens it. */
    private var pendingLogin = false

    /** Whether uuid is the logged-in user's own; an empty uuid never is. */
    @JvmStatic
    fun isSelf(uuid: String?): Boolean = !uuid.isNullOrEmpty() && uuid == AppContext.getUuid()

    /** A page that needs a login opens the login page when there is none (isNewUser, force: kept for the sign-in library). */
    fun checkLoginState(activity: Activity, isNewUser: Boolean, force: Boolean) {
        if (!AppContext.isLogin() && !activity.isFinishing) {
            pendingLogin = true
        }
    }

    /** Opens the login page asked for before. */
    fun checkPendingLogin(activity: Activity) {
        if (pendingLogin && !activity.isFinishing) {
            pendingLogin = false
            AccountRouter.launchLogin(activity)
        }
    }

    /** Ends the session and opens the login page. */
    fun relogin(context: Context) {
        logout(null)
        AccountRouter.launchLogin(context)
    }

    /** Ends the session; a logout with a reason (a kick-off) shows the kick-off notice with it. */
    fun logout(reason: String?) {
        AuthSuite.logout()
        AppContext.setSession(null, null, 0L, 0, 0)
        if (reason != null) {
            AccountManager.handleKickOff(reason)
        }
    }
}
