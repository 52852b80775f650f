package com.tencent.container.app

import android.content.Context
import com.tencent.container.app.login.LoginStateHolder
import com.tencent.container.mvvm.AppViewModelScope
import com.tencent.kit.eventcenter.EventCenter

/**
 * The running app and its logged-in account: login writes the session here with [setSession], the
 * rest of the app reads who the user is. Kept in the app's preferences across starts.
 */
object AppContext {
  private const val PREFS = "app_context"
  private var context: Context? = null

  /** Called once by the Application. */
  @JvmStatic
  fun init(app: Context) {
    context = app.applicationContext
    AppConfig2.appContext = context
  }

  @JvmStatic
  fun getContext(): Context? = context

  private fun prefs() = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  private fun str(key: String): String = prefs()?.getString(key, "") ?: ""

  private fun int(key: String): Int = prefs()?.getInt(key, 0) ?: 0

  /**
   * Stores the logged-in account; an empty uuid logs out. loginType: 1 QQ, 2 WeChat, 5 QQ (uin).
   */
  @JvmStatic
  fun setSession(uuid: String?, openId: String?, uin: Long, loginType: Int, accountType: Int) {
    val wasLogin = isLogin()
    prefs()?.edit()
      ?.putString("uuid", uuid ?: "")
      ?.putString("openid", openId ?: "")
      ?.putLong("uin", uin)
      ?.putInt("login_type", loginType)
      ?.putInt("account_type", accountType)
      ?.apply()
    LoginStateHolder.post(!uuid.isNullOrEmpty())
    // A login and a logout are told on their topics too (the club visit report, the game reservations and the
    // notice page take them).
    if (!uuid.isNullOrEmpty() && !wasLogin) {
      EventCenter.getInstance().publish("App_Login_Success")
    } else if (uuid.isNullOrEmpty() && wasLogin) {
      AppViewModelScope.getOwner().viewModelStore.clear() // the session-scope view models end with the session
      EventCenter.getInstance().publish("App_Login_Out")
    }
  }

  @JvmStatic
  fun setWebTicket(ticket: String?) {
    prefs()?.edit()?.putString("web_ticket", ticket ?: "")?.apply()
  }

  @JvmStatic fun getUserId(): String = str("uuid")
  @JvmStatic fun getUuid(): String = str("uuid")
  @JvmStatic fun getOpenId(): String = str("openid")
  @JvmStatic fun isLogin(): Boolean = getUuid().isNotEmpty()
  @JvmStatic fun getNumericUin(): Long = prefs()?.getLong("uin", 0L) ?: 0L
  @JvmStatic fun getLoginType(): Int = int("login_type")

  /** The account of the login platform: the openid for WeChat (2), else the uin. */
  @JvmStatic fun getThirdAccount(): String = if (getLoginType() == 2) getOpenId() else getNumericUin().toString()

  /** Logged in but holding no web ticket: the platform ticket has to be renewed by logging in. */
  @JvmStatic fun isThirdTicketExpired(): Boolean = isLogin() && str("web_ticket").isEmpty()
  @JvmStatic fun getAccountType(): Int = int("account_type")

  /** Android client. */
  @JvmStatic fun getClientType(): Int = 2
  @JvmStatic fun getGameZone(): String = prefs()?.getString("game_zone", null) ?: AppConfig2.getDefaultGameZone()
  @JvmStatic fun getAppId(): String = AppConfig2.getAppId()
}
