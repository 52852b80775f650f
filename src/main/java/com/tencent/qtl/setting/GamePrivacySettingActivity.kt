/*
 * Shows one privacy setting, chosen by the "biz_key" intent extra, as an agame row and a codev row
 * whose visibility comes from remote config. launch() writes that key and getBizKey() reads it
 * back, and onCreate(), initTitle() and the summary callback all branch on the same value. Rows
 * bound to a user switch are driven by the session-scoped UserSwitchViewModel: its live data sets
 * the checkbox, and SwitchCheckListener sends user taps back through setSwitch(). The codev row's
 * summary comes from CodevSettingPrivacyProtocol, but only when a codev role with a scene exists
 * and the network is connected.
 */
package com.tencent.qtl.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qtl.setting.protocol.CodevSettingPrivacyProtocol
import com.tencent.qtl.setting.protocol.CodevSettingPrivacyRsp
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 游戏隐私设置页
 */
class GamePrivacySettingActivity : LolActivity() {

    /**
     * Values passed as the "biz_key" extra; each selects which setting the page shows.
     * BIZ_LOCAL_RANK gets a title in initTitle but has no row setup branch in onCreate.
     */
    companion object {
        /**
         * 战绩列表
         */
        const val BIZ_BATTLE_HISTORY = "battle_history"
        /**
         * 无畏时刻
         */
        const val BIZ_HIGHLIGHTS = "highlights"
        /**
         * 游戏资产
         */
        const val BIZ_ASSET = "asset"
        /**
         * 好友申请
         */
        const val BIZ_FRIEND_APPLY = "friend_apply"
        /**
         * 瓦片数据
         */
        const val BIZ_VAL_DATA = "val_data"
        /**
         * 同城排行
         */
        const val BIZ_LOCAL_RANK = "local_rank"

        @JvmStatic
        fun launch(context: Context, bizKey: String) {
            val intent = Intent(context, GamePrivacySettingActivity::class.java)
            intent.putExtra("biz_key", bizKey)
            context.startActivity(intent)
        }

        /**
         * Returns "" when the intent has no extras or no "biz_key" string. That empty key matches
         * no branch anywhere: onCreate sets up no row, the title is empty, and the codev summary
         * falls back to the default text.
         */
        fun getBizKey(intent: Intent): String {
            return (intent.extras ?: return "").getString("biz_key") ?: ""
        }
    }

    /**
     * Assigned in onCreate before any bindSwitch call. SwitchCheckListener reads it through the
     * activity, so it must be set before a bound checkbox can fire.
     */
    private lateinit var mViewModel: UserSwitchViewModel

    override fun getLayoutId(): Int = R.layout.activity_game_privacy_setting

    override fun onCreate() {
        super.onCreate()

        // The cast narrows the returned model to UserSwitchViewModel. It has to happen here, ahead
        // of the bindSwitch calls in the when block below.
        mViewModel = getSessionScopeViewModel(UserSwitchViewModel::class.java) as UserSwitchViewModel

        // 初始化 codev 设置展示
        val codevSettingEnable =
                AppConfig.getValue("setting_privacy_codev_is_disable", "0") == "0"
        val agameSettingView = contentView.findViewById<SettingItemView>(R.id.switch_game_privacy_agame)
        val codevSettingView = contentView.findViewById<SettingItemView>(R.id.switch_game_privacy_codev)
        val codevDivider = contentView.findViewById<View>(R.id.divider_game_privacy_codev)
        val codevTitle = contentView.findViewById<TextView>(R.id.text_game_privacy_codev)
        // Any config value other than "0" hides the codev row, divider and title, and skips the
        // summary request. The BIZ_VAL_DATA branch below shows these views again regardless of
        // this setting.
        if (!codevSettingEnable) {
            codevSettingView.visibility = View.GONE
            codevDivider.visibility = View.GONE
            codevTitle.visibility = View.GONE
        } else {
            // The request is asynchronous, so the summary is filled in later by the callback. For
            // keys the callback does not list, such as BIZ_VAL_DATA, it ends as the fallback text.
            loadCodevSummary()
            codevSettingView.visibility = View.VISIBLE
            codevDivider.visibility = View.VISIBLE
            codevTitle.visibility = View.VISIBLE
        }

        // BIZ_LOCAL_RANK and "" have no branch here, so both rows keep their layout defaults.
        when (getBizKey(intent)) {
            // No switch is bound for battle history. The agame row only gets a fixed summary with
            // the text_2 colour.
            BIZ_BATTLE_HISTORY -> {
                agameSettingView.title = "公开我的战绩列表"
                agameSettingView.setRightType(2)
                agameSettingView.setSummaryTextColorResource(R.color.text_2)
                agameSettingView.summary = "根据游戏隐私战绩仅好友可见"

                codevSettingView.title = "公开我的战绩列表"
                codevSettingView.setRightType(2)
            }
            // For these keys the agame row is bound to a user switch. The codev row only shows a
            // summary and has no switch bound.
            BIZ_HIGHLIGHTS -> {
                agameSettingView.title = "公开我的无畏时刻"
                bindSwitch(UserSwitch.VAL_SWITCH_SHOW_MY_HIGHLIGHTS, agameSettingView)

                codevSettingView.title = "公开我的无畏时刻"
                codevSettingView.setRightType(2)
            }
            BIZ_ASSET -> {
                agameSettingView.title = "公开我的游戏资产"
                bindSwitch(UserSwitch.VAL_SWITCH_SHOW_MY_GAME_ASSET, agameSettingView)

                codevSettingView.title = "公开我的游戏资产"
                codevSettingView.setRightType(2)
            }
            BIZ_FRIEND_APPLY -> {
                agameSettingView.title = "是否允许用户向我发送好友申请"
                bindSwitch(UserSwitch.VAL_SWITCH_ALLOW_FRIEND_REQUEST, agameSettingView)

                codevSettingView.title = "是否允许用户向我发送好友申请"
                codevSettingView.setRightType(2)
            }
            // This is the only case where the codev row gets its own switch. It forces the codev
            // views visible even if config hid them above, and relabels the codev title.
            BIZ_VAL_DATA -> {
                agameSettingView.title = "公开我的瓦片数据"
                bindSwitch(UserSwitch.VAL_SWITCH_SHOW_MY_WA_DATA, agameSettingView)

                codevSettingView.visibility = View.VISIBLE
                codevDivider.visibility = View.VISIBLE
                codevTitle.visibility = View.VISIBLE
                codevSettingView.title = "公开我的瓦片数据"
                codevTitle.text = "手游"
                codevSettingView.setRightType(3)

                bindSwitch(UserSwitch.VAL_SWITCH_SHOW_CODEV_WA_DATA, codevSettingView)
            }
        }
    }

    override fun initTitle() {
        super.initTitle()
        title = when (getBizKey(intent)) {
            BIZ_BATTLE_HISTORY -> "战绩列表"
            BIZ_HIGHLIGHTS -> "无畏时刻"
            BIZ_FRIEND_APPLY -> "好友申请"
            BIZ_LOCAL_RANK -> "同城排行"
            BIZ_ASSET -> "游戏资产"
            BIZ_VAL_DATA -> "瓦片数据"
            else -> ""
        }
        enableBackBarButton()
    }

    /**
     * Keeps one row's checkbox in step with the view model. Each emitted value is written with the
     * listener detached, so a programmatic state change does not call onCheckedChanged and send a
     * setSwitch request back. The same listener instance is reattached after every update, and it
     * is also set once up front so taps before the first emission are handled.
     */
    private fun bindSwitch(userSwitch: UserSwitch, itemView: SettingItemView) {

        val listener = SwitchCheckListener(this, userSwitch, itemView)

        // The activity is the lifecycle owner, so LiveData stops delivering updates and drops this
        // observer once the page is destroyed.
        mViewModel.getSwitchLiveData(userSwitch.key)
            .observe(this, object : Observer<Int?> {
                override fun onChanged(switchValue: Int?) {
                    Logger2.info(TAG, "收到 switchName = ${userSwitch.key} , value = ${userSwitch.isOn(switchValue)}")
                    itemView.setCheckBoxListener(null)
                    itemView.setCheckBoxState(userSwitch.isOn(switchValue))
                    itemView.setCheckBoxListener(listener)
                }
            })
        itemView.setCheckBoxListener(listener)
    }

    private fun loadCodevSummary() {
        val codevSettingView = contentView.findViewById<SettingItemView>(R.id.switch_game_privacy_codev)
        // If there is no codev role info or it has no scene, nothing happens and the summary stays
        // as onCreate left it. When offline, only a toast is shown and no request is sent.
        GameRoleHelper.getRoleInfo("codev")?.let { roleInfo ->
            roleInfo.scene?.let { scene ->
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show("网络连接异常，请检查网络状态")
                } else {
                    CodevSettingPrivacyProtocol(scene)
                        .post(this, object : ProtocolCallback<CodevSettingPrivacyRsp?> {
                            override fun onSuccess(
                                responseData: CodevSettingPrivacyRsp?,
                                extraData: Boolean
                            ) {
                                // Picks the response field that matches the page's key. A null
                                // response yields a null summary for the listed keys.
                                when (getBizKey(intent)) {
                                    BIZ_BATTLE_HISTORY -> codevSettingView.summary = responseData?.record
                                    BIZ_HIGHLIGHTS -> codevSettingView.summary = responseData?.highlight
                                    BIZ_ASSET -> codevSettingView.summary = responseData?.asset
                                    BIZ_FRIEND_APPLY -> codevSettingView.summary = responseData?.allowAddFriend
                                    else -> codevSettingView.summary = "根据游戏隐私设置"
                                }
                            }

                            // On failure the row gets the same fallback text as keys the success
                            // branch does not list.
                            override fun onFail(errCode: Int, errMsg: String?) {
                                Logger2.error(TAG, "请求设置失败，errCode = $errCode , errMsg = $errMsg")
                                codevSettingView.summary = "根据游戏隐私设置"
                            }
                        })
                }
            }
        }
    }

    /**
     * Connects checkbox taps for one switch and its row to the activity's view model.
     */
    private class SwitchCheckListener(
        private val activity: GamePrivacySettingActivity,
        private val userSwitch: UserSwitch,
        private val itemView: SettingItemView
    ) : SettingItemView.CheckBoxListener {

        /**
         * Runs only for user taps, since bindSwitch detaches this listener during programmatic
         * updates. On success it reports the row title with the new checked state. On failure it
         * only logs.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            Logger2.info(activity.TAG, "点击 switchName = ${userSwitch.key} , value = $isChecked")
            activity.mViewModel.setSwitch(userSwitch.key, !isChecked, object : ProtocolCallback<Int> {
                override fun onSuccess(responseData: Int, extraData: Boolean) {
                    SettingReporter.reportSwitch(itemView.title.toString(), isChecked)
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    Logger2.error(activity.TAG, "设置 switchName = ${userSwitch.key} 失败，errCode = $errCode , errMsg = $errMsg")
                }
            })
        }
    }
}
