/*
 * Keeps the signed-in user's linked accounts in memory and decides where the app goes after login,
 * logout-lock and kick-off events. The list is filled only by requestAccountList's callback, which
 * replaces it on code 0 and publishes Account_List_Update. Every lookup walks that cached list in
 * order and returns null or an empty value while it is missing. loadAccounts passes the service's
 * JumpInfo to handleJumpType, which either opens the main home or starts a chain of dialogs: the
 * logout-lock dialog, then a lookup of the bound phone, then a cancel-logout dialog that checks a
 * verification code before clearing the logout and going home. A kick-off is shown at once on the
 * top activity, or stored in two fields until checkPendingKickOffDialog is called with an
 * activity.
 */
package com.tencent.qt.qtl.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.content.DialogInterface
import android.view.KeyEvent
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.container.app.AppConfig2
import com.tencent.container.page.stack.ActivityStackManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lol.report.BeaconHelper
import com.tencent.mlol.thread.ThreadManager
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.activity.verification.AgreementRepository
import com.tencent.qt.qtl.activity.verification.PhoneNumBindAndChangeActivity
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager
import com.tencent.qt.qtl.activity.verification.view.PhoneNumberInputView
import com.tencent.qtl.module_account.R
import com.tencent.qtl.module_account.account.AccountService
import com.tencent.qtl.module_account.account.callback.AccountRequestCallback
import com.tencent.qtl.module_account.account.callback.SubmitAccountListener
import com.tencent.qtl.module_account.account.callback.SwitchAccountCallback
import com.tencent.qtl.module_account.account.data.AccountData
import com.tencent.qtl.module_account.account.data.JumpInfo
import com.tencent.qtl.module_account.account.protocol.AccountListRequest
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wglogin.authsuite.WgLoginSuite
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.dialog.CommonDialog
import com.tencent.wgx.utils.toast.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 多帐号管理
 */

object AccountManager {
    /**
     * Null until the first successful list request. AccountListCallback replaces it as a whole on
     * code 0, and clearAccountList empties it in place. A failed request leaves the previous
     * contents.
     */
    private var accountList: MutableList<AccountData>? = null

    // 需要显示被踢dialog标志
    private var kickOffPending: Boolean = false

    /**
     * Reason kept alongside kickOffPending for a later checkPendingKickOffDialog. Each deferred
     * kick-off overwrites it, and it is not reset after the page is shown.
     */
    private var pendingKickOffReason: String? = null

    /**
     * Returns the cached list itself, or null, so a caller holding it sees a later
     * clearAccountList empty it.
     */
    fun getAccountList(): List<AccountData>? {
        return accountList
    }

    /**
     * 加载账号列表
     *
     * @param useCache 使用cache
     * @param showLoadingDlg 显示dialog
     */
    fun loadAccounts(useCache: Boolean, showLoadingDlg: Boolean, startBundle: Bundle?) {
        // The resulting JumpInfo goes to handleJumpType together with this bundle, which is
        // forwarded to the main home jump.
        AccountService.loadAccounts(useCache, showLoadingDlg, LoadAccountsCallback(startBundle))
    }

    fun loadAccountsForContext(context: Context, useCache: Boolean, showLoadingDlg: Boolean): Unit {
        // Same load as loadAccounts, but the main home is opened from the given context instead of
        // the top activity, and no bundle is passed on.
        AccountService.loadAccounts(useCache, showLoadingDlg, LoadAccountsForContextCallback(context))
    }

    /**
     * The listener, if given, receives success and the cached list once the response arrives.
     */
    fun requestAccountList(listener: AccountRequestCallback?) {
        // Without a signed-in user id no request is sent and the listener is never called, so
        // callers must not wait on it in that case.
        if (ObjectUtils.isEmpty(AppContext.getUserId())) {
            Logger.info("Login.Account", "reqAccountList UserId为空")
            return
        }

        val myDeviceId = BeaconHelper.getQimei36OrDefault()
        AccountListRequest(myDeviceId).post(AccountListCallback(listener))
    }

    fun submitAccountInfo(type: String, extend: String?, stamp: String?, randomStr: String?, listener: SubmitAccountListener) {
        // Uin of the account flagged isRegisterUin == 1, or null when the list is empty or has no
        // such account; a null value is passed to the service unchanged.
        val registerUin = registerUin
        AccountService.submitAccount(registerUin, type, extend, stamp, randomStr, SubmitAccountCallback(listener))
    }

    fun bindGameRole(accountId: String, roleId: Int) {
        AccountService.bindGameRole(accountId, roleId, GameRoleBindCallback())
    }

    fun switchAccount(uin: String, uuid: String, listener: SwitchAccountCallback) {
        // Switching needs the registered account's uin and type as the source. If the cache has no
        // such account, nothing is sent and the listener never hears back.
        val accountData = getRegisteredAccount()
        if (accountData != null) {
            AccountService.switchAccount(uin, uuid, accountData.uin, accountData.type, listener)
        }
    }

    fun clearAccountList() {
        // Empties the list but leaves it non-null. Lookups then act as if there were no list,
        // except getAccountByUuid, which starts a fresh request.
        accountList?.clear()
    }

    fun getNickNameByUin(uin: String): String {
        var nickName = ""
        if (!CollectionUtils.isEmpty(accountList)) {
            for (account in accountList!!) {
                if (TextUtils.equals(uin, account.uin)) {
                    nickName = account.nickName.toString()
                    break
                }
            }
        }
        return nickName
    }

    fun getRegisteredAccount(): AccountData? {
        var accountData: AccountData? = null
        // Only the first account whose isRegisterUin equals 1 counts; a list with none gives null.
        if (CollectionUtils.isNotEmpty(accountList)) {
            for (account in accountList!!) {
                if (1 == account.isRegisterUin) {
                    accountData = account
                    break
                }
            }
        }
        return accountData
    }

    fun openLoginPage(context: Context?) {
        // Login is prepared before the login page route is opened.
        WgLoginSuite.prepareLogin()
        val uri = Uri.parse("valpage://login")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(AppConfig2.getPackageName())

        // With a context, that context's package is the target and the context starts the page.
        // Without one, the top activity starts it, and nothing happens if there is none.
        if (context != null) {
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        } else {
            val topActivity = getTopActivity()
            topActivity?.startActivity(intent)
        }
    }

    fun getAccountByOpenid(openid: String?): AccountData? {
        // A null or empty openid, or an empty cache, returns null without sending any request.
        if (TextUtils.isEmpty(openid)) {
            return null
        }
        if (ObjectUtils.isEmpty(accountList)) {
            return null
        }
        for (account in accountList!!) {
            if (TextUtils.equals(openid, account.openid)) {
                return account
            }
        }
        return null
    }

    fun getAccountByUin(uin: String?): AccountData? {
        if (TextUtils.isEmpty(uin)) {
            return null
        }
        if (ObjectUtils.isEmpty(accountList)) {
            return null
        }
        for (account in accountList!!) {
            if (TextUtils.equals(uin, account.uin)) {
                return account
            }
        }
        return null
    }

    fun getAccountByUuid(uuid: String?): AccountData? {
        // Only a null uuid is rejected here; an empty string still goes on to be compared with
        // each selfUuid.
        if (uuid == null) {
            return null
        }
        // An empty cache starts a background refresh and returns null right away. Callers must ask
        // again after Account_List_Update to get the account.
        if (ObjectUtils.isEmpty(accountList)) {
            requestAccountList(null)
            return null
        }
        for (account in accountList!!) {
            if (TextUtils.equals(uuid, account.selfUuid)) {
                return account
            }
        }
        return null
    }

    fun isSyncAttentionClear(): Boolean {
        // True as soon as any account has isSyncAttention equal to 0. False for a missing or empty
        // list, or when no account has 0.
        if (CollectionUtils.isNotEmpty(accountList)) {
            for (account in accountList!!) {
                if (account.isSyncAttention == 0) {
                    return true
                }
            }
        }
        return false
    }

    fun isSelfAccount(uuid: String): Boolean {
        // 账号默认为自己的
        if (TextUtils.equals(uuid, AppContext.getUserId())) {
            return true
        }
        if (ObjectUtils.isNotEmpty(accountList)) {
            for (account in accountList!!) {
                if (TextUtils.equals(uuid, account.selfUuid)) {
                    return true
                }
            }
        }
        return false
    }

    fun handleKickOff(reason: String?) {
        Logger.info("Login.Account", "handleKickOff")
        // The page is shown now only if there is a top activity and its intent does not carry
        // IgnoreKickOff set to true. Otherwise the reason is stored for checkPendingKickOffDialog.
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity != null) {
            val topActivityIntent = topActivity.intent
            if (topActivityIntent == null ||
                    !topActivityIntent.getBooleanExtra("IgnoreKickOff", false)) {
                showKickOffDialog(topActivity, reason)
                return
            }
        }
        Logger.info("Login.Account", "pending kick off")
        // A second deferred kick-off replaces the first reason, so at most one page is queued.
        pendingKickOffReason = reason
        kickOffPending = true
    }

    /**
     * Call from an activity that can show the kick-off page. A null activity leaves the flag set
     * for a later call.
     */
    fun checkPendingKickOffDialog(activity: Activity?) {
        Logger.info("Login.Account", "checkPendingKickOffDialog")
        if (activity != null) {
            Logger.info("Login.Account", "hasPendingKickOffDialog: $kickOffPending")
            if (kickOffPending) {
                // The flag is cleared before showing, so a repeated call shows the page only once.
                kickOffPending = false
                showKickOffDialog(activity, pendingKickOffReason)
            }
        }
    }

    private fun showKickOffDialog(activity: Activity, reason: String?) {
        Logger.info("Login.Account", "showKickOffDialog")
        // Any exception while starting the kick-off page is logged and swallowed; the pending flag
        // has already been cleared.
        try {
            val uri = Uri.parse("valpage://kick_off")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val application = Utils.getApp()
            intent.setPackage(application.packageName)
            // A null reason is sent as an empty string, so the page always receives the extra.
            intent.putExtra("reason", reason ?: "")
            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger.printException(e)
        }

    }

    private fun handleJumpType(data: JumpInfo, startBundle: Bundle?) {
        Logger.info("Login.Account", "JumpType = " + data.jumpType)
        val jumpType = data.jumpType
        // Only a jumpType of exactly logouting leads to the logout dialog. Any other value, null
        // included, sets the account state to OK and opens the main home.
        if ("logouting" == jumpType) {
            // The executor thread only posts back to the main looper through LogoutRunnable,
            // because the dialog has to be built on the UI thread.
            ThreadManager.getInstance().getExecutor().execute(LogoutRunnable(data, startBundle))
        } else {
            MainRoleManager.getInstance().setAccountState(AccountState.ACCOUNT_STATE_OK)
            jumpToMainHome(startBundle)
        }
    }

    private fun showLogoutDialog(data: JumpInfo, startBundle: Bundle?) {
        val activity = getTopActivity()
        // The dialog is built on ActivityUtils' top activity, while the positive button uses the
        // stack manager's activity captured above.
        val logoutDialog = CommonDialog(ActivityUtils.getTopActivity())
        logoutDialog.setContentView(R.layout.dialog_logout_layout)
        logoutDialog.setCanceledOnTouchOutside(false)
        logoutDialog.setOnKeyListener(LogoutDialogKeyListener(logoutDialog))
        val negativeBtn = logoutDialog.findViewById<View>(R.id.action_negative)
        val positiveBtn = logoutDialog.findViewById<View>(R.id.action_positive)
        val tvMessage = logoutDialog.findViewById(R.id.message) as TextView

        var unlockTimeDaysStr: String? = null
        val unlockTime = data.unlockTime
        // unlockTime is in seconds and is multiplied by 1000 for Date; for example, 1700000000
        // becomes 1700000000000 ms.
        if (unlockTime != null) {
            unlockTimeDaysStr = formatDate(unlockTime * 1000L, "yyyy/MM/dd")
        }
        val message = String.format("当前账号处于注销锁定期，于注销%s起15天后作账号注销操作，谢谢", unlockTimeDaysStr)
        tvMessage.setText(message)

        val closeIcon = logoutDialog.findViewById<View>(R.id.iv_dialog_close)
        // The close icon and the positive button both dismiss the dialog and return to login. Only
        // the negative button keeps it open while the bound phone is looked up.
        closeIcon.setOnClickListener(LogoutCloseClickListener(logoutDialog, startBundle))

        negativeBtn.setOnClickListener(LogoutNegativeClickListener(logoutDialog, startBundle))

        positiveBtn.setOnClickListener(LogoutPositiveClickListener(logoutDialog, activity))
        logoutDialog.show()
    }

    fun verifyLogout(logoutDialog: CommonDialog, startBundle: Bundle?) {
        // The dialog stays open until LogoutVerifyCallback receives the phone; then it is
        // dismissed and the cancel-logout dialog opens with that phone.
        VerificationManager.getInstance().checkLogoutState(LogoutVerifyCallback(logoutDialog, startBundle))
    }

    private fun showCancelLogoutDialog(startBundle: Bundle?, unlockPhone: String?) {
        val appState = MainRoleManager.getInstance()
        // With no phone to verify against, the logout is cleared at once and the main home opens
        // without asking for a code.
        if (TextUtils.isEmpty(unlockPhone)) {
            AccountService.clearLogoutInfo()
            appState.setAccountState(AccountState.ACCOUNT_STATE_OK)
            jumpToMainHome(startBundle)
            return
        }
        // Built on ActivityUtils' top activity. CancelLogoutKeyListener consumes the back key, so
        // only the buttons can leave the dialog.
        val cancelLogoutDialog = CommonDialog(ActivityUtils.getTopActivity())
        cancelLogoutDialog.setContentView(R.layout.dialog_cancel_logout)
        cancelLogoutDialog.setCanceledOnTouchOutside(false)
        cancelLogoutDialog.setOnKeyListener(CancelLogoutKeyListener(cancelLogoutDialog))
        val phoneInputView = cancelLogoutDialog.findViewById<View>(R.id.view_input_content) as PhoneNumberInputView
        val verificationView = cancelLogoutDialog.findViewById(R.id.et_verifiactio_code) as EditText
        val bindAgreement = cancelLogoutDialog.findViewById(R.id.bind_agreement) as CheckedTextView
        // The agreement text comes from the verify_auth entry of AgreementRepository and is null
        // when no agreements are loaded.
        PhoneNumBindAndChangeActivity.setupBindAgreement(ActivityUtils.getTopActivity(), bindAgreement, AgreementRepository.getAgreements()?.verify_auth)
        val clearVerificationView = cancelLogoutDialog.findViewById<View>(R.id.iv_verifiactio_code_del) as ImageView
        // Hidden at first; PhoneClearTextWatcher shows it only while the code field has text.
        clearVerificationView.setVisibility(View.GONE)
        val cancelLogoutBtn = cancelLogoutDialog.findViewById(R.id.tv_cancel_logout) as TextView

        phoneInputView.setPhoneNumber(unlockPhone, false)

        verificationView.addTextChangedListener(PhoneClearTextWatcher(clearVerificationView))
        clearVerificationView.setOnClickListener(ClearVerificationClickListener(verificationView))
        phoneInputView.setCallback(PhoneInputCallback(verificationView))

        // Before any server call, the button checks phone length, code length and the agreement;
        // see CancelLogoutClickListener.
        cancelLogoutBtn.setOnClickListener(
                CancelLogoutClickListener(phoneInputView, verificationView, bindAgreement, cancelLogoutDialog, appState, startBundle))

        val closeBtn = cancelLogoutDialog.findViewById<View>(R.id.close_btn)
        // Closing only dismisses the dialog: the account stays in the logout state and no page is
        // opened.
        closeBtn.setOnClickListener(CloseButtonClickListener(cancelLogoutDialog))
        cancelLogoutDialog.show()
    }

    private fun jumpToMainHome(startBundle: Bundle?) {
        val activity = getTopActivity()
        Logger.info("Login.Account", "启动主界面")
        // Without a top activity the main home is not opened and nothing retries.
        if (activity != null) {
            ServiceLocator.getService(IZoneMainUiService::class.java).jumpToMainHomeByLogin(activity, startBundle, MainHomeRunnable)
        }
    }

    private fun getTopActivity(): Activity? {
        val stackManager = ActivityStackManager.getInstance()
        // Prefers the stack manager's current activity and falls back to ActivityUtils. A null
        // result is logged and still returned to the caller.
        val activity = stackManager.getCurrentActivity() ?: ActivityUtils.getTopActivity()
        if (activity == null) {
            Logger.error("devtest", "获取顶部activity为空")
        }
        return activity
    }

    fun startAccountBindUpdate() {
        Logger.info("Login.Account", "启动绑定数据的更新")
        // The top activity is checked only as a precondition. The refresh goes through
        // requestAccountList, and its result is only logged.
        if (getTopActivity() == null) {
            Logger.error("Login.Account", "获取当前activity为空，无法启动绑定账号更新")
            return
        }
        requestAccountList(BindUpdateCallback())
    }

    private val registerUin: String?
        get() {
            var uin: String? = null
            if (CollectionUtils.isNotEmpty(accountList)) {
                for (account in accountList!!) {
                    if (1 == account.isRegisterUin) {
                        uin = account.uin
                        break
                    }
                }
            }
            return uin
        }

    private fun formatDate(lon: Long, format: String): String {
        // lon is milliseconds since the epoch; SimpleDateFormat formats it in the default locale
        // and time zone.
        val date = Date(lon)//传入要转换的时间
        val sdf = SimpleDateFormat(format)//要转换的格式
        return sdf.format(date)
    }

    /**
     * 校验手机号与验证码后取消注销并进入主界面
     */
    private class CancelLogoutClickListener(
            private val inputView: PhoneNumberInputView,
            private val verificationView: EditText,
            private val bindAgreement: CheckedTextView,
            private val dialog: CommonDialog,
            private val appState: MainRoleManager,
            private val startBundle: Bundle?) : SafeClickListener() {

        override fun onSafeClick(view: View) {
            // The phone needs at least 11 characters and the code at least 6. For example, a
            // 5-character code shows the incomplete-code toast and sends no request.
            if (!TextUtils.isEmpty(inputView.phoneNumber) && inputView.phoneNumber.length >= 11) {
                if (!TextUtils.isEmpty(verificationView.text) && verificationView.text.length >= 6) {
                    // The agreement has to be checked only while its view is visible; a hidden
                    // agreement is not required.
                    if (bindAgreement.visibility == View.VISIBLE && !bindAgreement.isChecked) {
                        ToastUtil.show("请勾选上方协议")
                        return
                    }
                    VerificationManager.getInstance().verifyCode(
                            inputView.phoneNumber.toString(),
                            verificationView.text.toString(),
                            VerificationManager.VERIFICATION_BUSS_TYPE.CANCEL_LOGOUT,
                            object : VerificationManager.VerifyCallback {
                                override fun onResult(success: Boolean, message: String?, passed: Boolean,
                                                      bussType: VerificationManager.VERIFICATION_BUSS_TYPE?) {
                                    // Both the request success and the passed flag are needed.
                                    // Then the logout info is cleared, the state set to OK and the
                                    // main home opened.
                                    if (success && passed) {
                                        dialog.dismiss()
                                        AccountService.clearLogoutInfo()
                                        appState.setAccountState(AccountState.ACCOUNT_STATE_OK)
                                        AccountManager.jumpToMainHome(startBundle)
                                    } else if (TextUtils.isEmpty(message)) {
                                        ToastUtil.show(R.drawable.verification_code_number_wrong, "验证失败", false)
                                    } else {
                                        ToastUtil.show(R.drawable.verification_code_number_wrong, message!!, false)
                                    }
                                }
                            })
                    return
                }
                ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的验证码", false)
                return
            }
            ToastUtil.show(R.drawable.verification_code_number_wrong, "请输入完整的手机号", false)
        }
    }

    /** Refreshes the account list (the game qualification of each account). */
    fun refresh() {
        requestAccountList(null)
    }

    private class LoadAccountsCallback(private val startBundle: Bundle?) : AccountService.ResultCallback<JumpInfo> {
        override fun onResult(code: Int, data: JumpInfo?, msg: String?) {
            // A null result becomes an empty JumpInfo, so handleJumpType still runs; the code and
            // message are ignored.
            handleJumpType(data ?: JumpInfo(), startBundle)
        }
    }

    private class LoadAccountsForContextCallback(private val context: Context) : AccountService.ResultCallback<JumpInfo> {
        override fun onResult(code: Int, data: JumpInfo?, msg: String?) {
            // A null result fails the logouting test and takes the normal branch: state OK, then
            // the main home opens from the stored context.
            if ("logouting" == data?.jumpType) {
                ThreadManager.getInstance().getExecutor().execute(LogoutRunnable(data, null))
            } else {
                MainRoleManager.getInstance().setAccountState(AccountState.ACCOUNT_STATE_OK)
                ServiceLocator.getService(IZoneMainUiService::class.java).jumpToMainHomeByLogin(context, null, MainHomeRunnable)
            }
        }
    }

    /** Keeps the list that arrived, tells the pages (Account_List_Update) and hands it to the listener. */
    private class AccountListCallback(private val listener: AccountRequestCallback?) : AccountService.ResultCallback<List<AccountData>> {
        override fun onResult(code: Int, data: List<AccountData>?, msg: String?) {
            // Only code 0 with data replaces the cache and publishes the event. The listener is
            // still called on failure, with the previous list.
            if (code == 0 && data != null) {
                accountList = data.toMutableList()
                EventCenter.getInstance().publish("Account_List_Update")
            }
            listener?.onResult(code == 0, accountList)
        }
    }

    private class SubmitAccountCallback(private val listener: SubmitAccountListener) : AccountService.ResultCallback<Any> {
        override fun onResult(code: Int, data: Any?, msg: String?) {
            // Success means code 0; the message is passed on in both cases.
            listener.onResult(code == 0, msg)
        }
    }

    /** A bound role changes the accounts' data, so the list is asked for again. */
    private class GameRoleBindCallback : AccountService.ResultCallback<Any> {
        override fun onResult(code: Int, data: Any?, msg: String?) {
            Logger.info("Login.Account", "bindGameRole result $code")
            if (code == 0) {
                requestAccountList(null)
            }
        }
    }

    private class BindUpdateCallback : AccountRequestCallback {
        /**
         * Only logs the outcome; AccountListCallback has already stored the list before this runs.
         */
        override fun onResult(success: Boolean, accounts: List<AccountData>?) {
            Logger.info("Login.Account", "绑定数据更新: $success")
        }
    }

    /** Shows the logout dialog on the main thread. */
    private class LogoutRunnable(private val data: JumpInfo, private val startBundle: Bundle?) : Runnable {
        override fun run() {
            Handler(Looper.getMainLooper()).post { showLogoutDialog(data, startBundle) }
        }
    }

    /** The back key doesn't close the dialog. */
    private class LogoutDialogKeyListener(private val dialog: CommonDialog) : DialogInterface.OnKeyListener {
        /**
         * Returning true consumes the back key; other keys return false and are handled as usual.
         */
        override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = keyCode == KeyEvent.KEYCODE_BACK
    }

    private class CancelLogoutKeyListener(private val dialog: CommonDialog) : DialogInterface.OnKeyListener {
        /**
         * Same as LogoutDialogKeyListener: back is consumed, so the cancel-logout dialog can only
         * be left through its buttons.
         */
        override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = keyCode == KeyEvent.KEYCODE_BACK
    }

    /** Closing the logout dialog leaves the account: back to the login page. */
    private class LogoutCloseClickListener(private val dialog: CommonDialog, private val startBundle: Bundle?) : SafeClickListener() {
        override fun onSafeClick(view: View) {
            dialog.dismiss()
            AccountHelper.relogin(view.context)
        }
    }

    /** Cancels the logout: the phone of the account is verified first. */
    private class LogoutNegativeClickListener(private val dialog: CommonDialog, private val startBundle: Bundle?) : SafeClickListener() {
        override fun onSafeClick(view: View) {
            verifyLogout(dialog, startBundle)
        }
    }

    /** Keeps the logout: back to the login page. */
    private class LogoutPositiveClickListener(private val dialog: CommonDialog, private val activity: Activity?) : SafeClickListener() {
        override fun onSafeClick(view: View) {
            dialog.dismiss()
            AccountHelper.relogin(activity ?: view.context)
        }
    }

    /** With the phone the account is bound to, asks for the code that cancels the logout. */
    private class LogoutVerifyCallback(private val dialog: CommonDialog, private val startBundle: Bundle?) : VerificationManager.PhoneNumberCallback {
        override fun onPhoneNumberInput(result: Boolean, phoneNumber: String?) {
            // The result flag is not checked. The lock dialog always closes, and a null or empty
            // phone takes showCancelLogoutDialog's no-phone path.
            dialog.dismiss()
            showCancelLogoutDialog(startBundle, phoneNumber)
        }
    }

    /** The clear button shows while there is a code to clear. */
    private class PhoneClearTextWatcher(private val clearView: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            clearView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private class ClearVerificationClickListener(private val verificationView: EditText) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clearing the text also hides this button through PhoneClearTextWatcher.
            verificationView.setText("")
        }
    }

    /** A valid phone number moves the input on to the code. */
    private class PhoneInputCallback(private val verificationView: EditText) : VerificationManager.PhoneNumberCallback {
        override fun onPhoneNumberInput(result: Boolean, phoneNumber: String?) {
            if (result) {
                verificationView.requestFocus()
            }
        }
    }

    private class CloseButtonClickListener(private val dialog: CommonDialog) : SafeClickListener() {
        override fun onSafeClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Passed to jumpToMainHomeByLogin as its completion action; it only logs.
     */
    private object MainHomeRunnable : Runnable {
        override fun run() {
            Logger.info("Login.Account", "主界面已启动")
        }
    }
}
