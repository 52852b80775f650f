/*
 * Lists the user's bound accounts and lets them bind a QQ or WeChat account, open the unbind
 * screen, or confirm a follow-sync prompt raised by an account item. A bind click sets mIsBinding
 * and asks AuthSuite for a license. Its auth callback clears the flag and sends the ticket to
 * AccountRepository.bindAccount. On success, queryInfo reloads the list and handleBindSuccess
 * records the new uin, posts a bind event and shows the tip. handleData marks accounts whose uin
 * is in mNewAddUin as selected before updateView hands mData to the adapter. If a bind succeeded,
 * finish asks for accounts and roles to be reloaded.
 */
package com.tencent.qt.qtl.account.activity

import com.tencent.lego.factory.LegoItemFactory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.page.activity.title.QTImageButton
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.qt.qtl.account.AccountRepository
import com.tencent.qt.qtl.account.item.AccountItem
import com.tencent.qt.qtl.game_role.LoadingDialogs
import com.tencent.qt.qtl.game_role.MainRoleManager
import com.tencent.qt.qtl.game_role.activity.GameRoleManagerActivity
import com.tencent.qtl.module_account.R
import com.tencent.qtl.module_account.account.callback.AccountActionCallback
import com.tencent.qtl.module_account.account.callback.AccountListCallback
import com.tencent.qtl.module_account.account.data.AccountData
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.components.win.TipsWindowController
import com.tencent.wglogin.authsuite.AuthSuite
import com.tencent.wglogin.datastruct.AuthError
import com.tencent.wglogin.datastruct.SsoAuthType
import com.tencent.wglogin.datastruct.SsoLicense
import com.tencent.wglogin.sso.AuthCallback
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.ArrayList
import java.util.HashMap

class AccountManagerExActivity : LolActivity() {

    /**
     * Key of the int extra that launch writes and that initTitle and onCreate both read into
     * mFrom.
     */
    private val jumpFromKey = "JUMP_FROM"

    lateinit var mRecyclerView: RecyclerView
    lateinit var mRightBtn: QTImageButton
    private lateinit var mQQEntry: View
    private lateinit var mWxEntry: View
    private lateinit var mUnbindEntry: TextView

    private lateinit var mTipsWin: TipsWindowController
    private lateinit var mPopWin: PopupWindow

    /**
     * Uins bound since the screen last became visible; it is cleared in onStop and when the sync
     * prompt is confirmed.
     */
    var mNewAddUin: MutableList<String> = mutableListOf()
    /**
     * Set only by handleBindSuccess; finish reads it to reload accounts and roles once, on leaving
     * the screen.
     */
    var isNeedUpdateAccountAndRole: Boolean = false
    var mAdapter: BaseBeanAdapter? = null
    /**
     * Each query result replaces this list as a whole; until the first result arrives it is empty.
     */
    var mData: List<AccountData> = ArrayList<AccountData>()
    /**
     * Set just before authorize and cleared at the start of both auth callbacks, so only one
     * authorization runs at a time.
     */
    var mIsBinding: Boolean = false //是否正在绑定中
    var mFrom: Int = 0

    /**
     * An Activity context gets SINGLE_TOP so a copy already on top is reused; any other context
     * needs NEW_TASK, because it has no task of its own to start into.
     */
    fun launch(context: Context, from: Int) {
        val intent = Intent(context, AccountManagerExActivity::class.java)
        intent.putExtra(jumpFromKey, from)
        if (context is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_manager_ex
    }

    override fun initTitle() {
        super.initTitle()
        enableBackBarButton()
        setTitle("账号管理")
        // When mFrom is 1, a role management button is added and the bind tip is anchored to it.
        // Otherwise the tip is anchored to the back button. The title comes before onCreate, so
        // mFrom is read from the intent here.
        mFrom = intent.getIntExtra(jumpFromKey, 0)
        if (mFrom == 1) {
            mRightBtn = addRightButton("角色管理", object : SafeClickListener() {
                override fun onSafeClick(view: View) {
                    val intent = Intent(context, GameRoleManagerActivity::class.java)
                    context.startActivity(intent)
                }
            })
            mTipsWin = TipsWindowController(mRightBtn, "提示：新账号绑定成功，你可以\n返回查看该账号下的内容。")
        } else {
            mTipsWin = TipsWindowController(findViewById(R.id.nav_left_button), "提示：新账号绑定成功，你可以\n返回查看该账号下的内容。", false)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Beans added under the scene "AccountManagerScene" are built by AccountItemBuilder, so
        // this must be registered before updateView adds any beans.
        LegoItemFactory.getInstance().register(AccountData::class.java, "AccountManagerScene", AccountItemBuilder())
        mFrom = intent.getIntExtra(jumpFromKey, 0)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // While an authorization is pending, as when returning from the QQ or WeChat app, the
        // cached mData is redrawn; otherwise every start reloads from the repository.
        if (!mIsBinding) {
            queryInfo(false)
        } else {
            updateView()
        }
    }

    override fun onStop() {
        super.onStop()
        // The highlight on newly bound accounts therefore lasts only while the screen stays
        // visible.
        mNewAddUin.clear()
    }


    fun initView() {
        mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mQQEntry = findViewById(R.id.qq_bind_fl)
        mWxEntry = findViewById(R.id.wx_bind_fl)
        mUnbindEntry = findViewById(R.id.unbind_entry)
        mUnbindEntry.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                val intent = Intent(context, UnbindAccountActivity::class.java)
                this@AccountManagerExActivity.startActivity(intent)
                MtaHelper.traceEvent("60015", 3000)
            }
        })
        mQQEntry.setOnClickListener(QqBindClickListener(this))
        mWxEntry.setOnClickListener(WxBindClickListener(this))
    }


    /**
     * The refresh argument is not read; every result goes through handleData and then updateView.
     */
    fun queryInfo(refresh: Boolean) {
        AccountRepository.queryAccountList(object : AccountListCallback {
            override fun onLoaded(accountList: List<AccountData>) {
                mData = accountList
                handleData()
                updateView()
            }
        })
    }

    /**
     * 新加和已有的账号的选中
     */
    fun handleData() {
        // Example: with mNewAddUin = ["123"] and accounts "123" and "456", only the "123" item is
        // set selected. Items not matched keep their current state, because nothing here clears a
        // selection.
        if (!mNewAddUin.isEmpty() && mData.isNotEmpty()) {
            mNewAddUin.forEach { uin ->
                mData.forEach {
                    if (TextUtils.equals(it.uin, uin)) {
                        it.setSelected(true)
                    }
                }
            }
        }
    }

    fun updateView() {
        // The first call creates the adapter and registers the bridge listener, so that listener
        // exists once per adapter. Later calls only swap the beans.
        if (mAdapter == null) {
            mAdapter = BaseBeanAdapter(this)
            mAdapter!!.addBeans(mData, "AccountManagerScene")
            mAdapter?.itemBridge?.register("SyncAttentionEvent", object : BridgeListener {
                override fun onBridge(sender: Any?, event: String?, value: Any?) {
                    // Only an AccountData payload opens the sync prompt; any other value is
                    // ignored.
                    if (value is AccountData) {
                        showSyncTips(value)
                    }
                }
            })
            mRecyclerView.adapter = mAdapter
        } else {
            mAdapter!!.refreshBeans(mData, "AccountManagerScene")
        }
    }


    class QqBindClickListener(val activity: AccountManagerExActivity) : SafeClickListener() {
        override fun onSafeClick(view: View) {
            MtaHelper.traceEvent("60050", 3000)
            // The tracking event above is sent before this guard, so every QQ tap is counted, even
            // one that is ignored.
            if (activity.mIsBinding) {
                return
            }
            activity.mIsBinding = true
            // The callback keeps the listener, and through it the activity, so it can reach the
            // activity's state when authorization returns.
            AuthSuite.getInstance().authorize(activity, SsoAuthType.OPEN_QQ, QqBindAuthCallback(this))
        }

        class QqBindAuthCallback(val clickListener: QqBindClickListener) : AuthCallback {
            override fun onAuthSuccess(license: SsoLicense?) {
                // The flag covers only the authorization step; it is cleared before the bind
                // request starts.
                clickListener.activity.mIsBinding = false
                // With a null license nothing further happens: no dialog and no toast.
                if (license != null) {
                    clickListener.activity.let {
                        LoadingDialogs.show(it, "绑定中")
                    }
                    // The "qc" type is sent with the access ticket and the license userId; that
                    // same userId later becomes the uin recorded by handleBindSuccess.
                    AccountRepository.bindAccount("qc", license.accessTicket, null, license.userId, object : AccountActionCallback {
                        override fun onResult(suc: Boolean, uuid: String?, errMsg: String?) {
                            Logger2.e(clickListener.activity.TAG, "绑定是否成功$suc")
                            if (suc) {
                                clickListener.activity.queryInfo(true)
                                // handleBindSuccess, which dismisses the loading dialog, runs only
                                // when the server returns a uuid.
                                uuid?.let { clickListener.activity.handleBindSuccess(it, license.userId) }
                            } else {
                                // A failure closes the dialog and shows the server's message, or a
                                // generic one if that message is null or empty.
                                LoadingDialogs.dismiss()
                                if (!errMsg.isNullOrEmpty()) {
                                    ToastUtil.show(errMsg)
                                } else {
                                    ToastUtil.show("绑定失败")
                                }
                            }
                        }
                    })
                }
            }

            override fun onAuthError(error: AuthError?) {
                clickListener.activity.mIsBinding = false
                LoadingDialogs.dismiss()
                // The error name "UNINSTALL" is what selects the install-QQ message; every other
                // error gets the generic toast.
                if (error != null && TextUtils.equals(error.name, "UNINSTALL")) {
                    ToastUtil.show("未检测到你有安装QQ，请安装后重试")
                } else {
                    ToastUtil.show("绑定失败")
                }
                Logger2.e("robintest", "绑定QQ账号失败，AuthError：$error\"")
            }
        }
    }

    class WxBindClickListener(val activity: AccountManagerExActivity) : SafeClickListener() {
        override fun onSafeClick(view: View) {
            if (activity.mIsBinding) {
                return
            }
            activity.mIsBinding = true
            // Unlike the QQ path, the tracking event comes after the guard, so only taps that
            // start an authorization are counted.
            MtaHelper.traceEvent("60018", 3000)
            AuthSuite.getInstance().authorize(activity, SsoAuthType.WX, WxBindAuthCallback(this))
        }

        class WxBindAuthCallback(val clickListener: WxBindClickListener) : AuthCallback {
            override fun onAuthSuccess(license: SsoLicense?) {
                clickListener.activity.mIsBinding = false
                if (license != null) {
                    clickListener.activity.let {
                        LoadingDialogs.show(it, "绑定中")
                    }
                    // The "wx" bind passes no user id, but license.userId is still the uin given
                    // to handleBindSuccess.
                    AccountRepository.bindAccount("wx", license.accessTicket, null, null, object : AccountActionCallback {
                        override fun onResult(suc: Boolean, uuid: String?, errMsg: String?) {
                            if (suc) {
                                clickListener.activity.queryInfo(true)
                                uuid?.let { clickListener.activity.handleBindSuccess(it, license.userId) }
                            } else {
                                LoadingDialogs.dismiss()
                                if (!errMsg.isNullOrEmpty()) {
                                    ToastUtil.show(errMsg)
                                } else {
                                    ToastUtil.show("绑定失败")
                                }
                            }
                        }
                    })
                }
            }

            override fun onAuthError(error: AuthError?) {
                clickListener.activity.mIsBinding = false
                // As on the QQ path, only an error named "UNINSTALL" gives the install-WeChat
                // message.
                if (error != null && TextUtils.equals(error.name, "UNINSTALL")) {
                    ToastUtil.show("未检测到你有安装微信，请安装后重试")
                } else {
                    ToastUtil.show("绑定失败")
                }
                Logger2.e("robintest", "绑定微信账号失败，AuthError：$error")
            }
        }
    }

    /**
     * 绑定成功后处理
     */
    fun handleBindSuccess(uuid: String, uin: String) {
        // Closes the loading dialog that the auth callback opened before bindAccount.
        LoadingDialogs.dismiss()
        mNewAddUin.add(uin)
        val map = HashMap<String, String>()
        map["uin"] = uin
        map["uuid"] = uuid
        // Posts the new uin and uuid under "Account_Bind_Change" through EventCenter.
        EventCenter.getInstance().post("Account_Bind_Change", map)
        mTipsWin.show()
        isNeedUpdateAccountAndRole = true
    }


    fun showSyncTips(account: AccountData) {
        // showBindSuccessTips assigns the lateinit mPopWin, so it must run before showAtLocation;
        // each call builds a fresh popup.
        showBindSuccessTips(account)
        mPopWin.showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    private fun showBindSuccessTips(account: AccountData) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popwin_bind_success_tip, null)
        // A 320 × 233 dp size, converted to pixels for the PopupWindow.
        mPopWin = PopupWindow(view, ConvertUtils.dp2px(320.0f), ConvertUtils.dp2px(233.0f))
        mPopWin.contentView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                mPopWin.dismiss()
                MtaHelper.traceEvent("60045", 3000)
            }
        })
        mPopWin.contentView.findViewById<TextView>(R.id.ok_tv).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                mPopWin.dismiss()
                // Sync is requested only when the account has a uin; the batch-follow page is
                // opened either way, with selfUuid filling the %s.
                account.uin?.let {
                    AccountRepository.syncAttention(it, account.type)
                }
                mNewAddUin.clear()
                ActivityRouteManager.getInstance().jump(context, "valpage://batch_follow?uuid=%s".format(account.selfUuid))
                MtaHelper.traceEvent("60044", 3000)
            }
        })
        // The window is dimmed to alpha 0.7 while the popup is open. The dismiss listener restores
        // it to 1 on every dismissal, from either button or from elsewhere.
        val windowAttr = window.attributes
        windowAttr.alpha = 0.7f
        window.attributes = windowAttr
        mPopWin.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val windowAttr = window.attributes
                windowAttr.alpha = 1f
                window.attributes = windowAttr
            }
        })
    }

    class AccountItemBuilder : ItemBuilder<Any> {
        override fun build(context: Context, bean: Any): LegoItem {
            // The cast holds because this builder is registered only for AccountData.
            return buildAccountItem(context, bean as AccountData)
        }

        fun buildAccountItem(context: Context, bean: AccountData): LegoItem {
            return AccountItem(context, bean)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to AuthSuite so the QQ or WeChat authorization started by
        // authorize can complete.
        AuthSuite.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        if (isNeedUpdateAccountAndRole) {
            // A null callback only triggers the reload; nothing on this screen waits for the
            // result.
            AccountRepository.queryAccountList(null)
            MainRoleManager.updateRoles(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // mTipsWin is lateinit and assigned in initTitle, so it is checked before being dismissed
        // with the activity.
        if (this::mTipsWin.isInitialized) {
            mTipsWin.dismiss()
        }
    }

}
