/*
 * A settings screen for choosing favourite games that shape feed content. onCreate asks
 * GameRoleManager for the game list. On a non-empty result it binds a FavZoneHelper to the
 * container, records the selection string and applies any "select_game" parameter. onPause
 * compares the current selection with the recorded one, saves it only when it changed and has
 * content, and sends an analytics event saying whether it changed. The companion decides whether
 * the recommended feed is disabled, using the user switch first and the cache second.
 */
package com.tencent.qt.module_information.view

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.mvvm.AppViewModelScope
import com.tencent.container.page.activity.LolActivity
import com.tencent.info.config.InfoCacheKeys
import com.tencent.kit.cache.store.CacheManager
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.view.favzone.FavZoneHelper
import com.tencent.qt.qtl.game_role.GameRoleManager
import com.tencent.qt.qtl.game_role.callback.GameListCallback
import com.tencent.qtl.module_account.account.data.GameData
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.tencent.wegame.common.mta.MtaHelper
import java.io.Serializable

class FeedsSettingActivity : LolActivity() {

    private var favZoneHelper: FavZoneHelper? = null

    /**
     * Holds the selection string from load or the last save, and onPause compares against it to
     * detect a change.
     */
    private var gameListStartValue: String? = ""

    /**
     * Holds the most recent non-empty selection, which is reported as channel_setting_result.
     */
    private var gameListEndValue: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_feeds_setting
    }

    override fun initTitle() {
        super.initTitle()
        // Reads the title parameter only to test it; when it is empty a default title is set,
        // otherwise this method leaves the title alone.
        val title = getParam("title", "") as String?
        if (TextUtils.isEmpty(title)) {
            setTitle("资讯内容设置")
        }
    }

    override fun onCreate() {
        super.onCreate()
        enableBackBarButton()

        val mCvFavZoneContainer: View = findViewById(R.id.cv_fav_zone_container)

        val selectGameId = getParam("select_game", "") as String?

        GameRoleManager.queryGameList(object : GameListCallback {
            override fun onResult(code: Int, list: List<GameData>?, msg: String?) {
                // 关闭或销毁页面的时候不渲染游戏区UI
                if (isDestroyed || isFinishing) return

                // When ObjectUtils.isNotEmpty(list) fails, the section is hidden and favZoneHelper stays null, so
                // every later favZoneHelper?. call is skipped.
                if (ObjectUtils.isNotEmpty(list)) {
                    mCvFavZoneContainer.visibility = View.VISIBLE
                    favZoneHelper = FavZoneHelper()
                    favZoneHelper?.bindView(mCvFavZoneContainer, 36F, list!!)
                } else {
                    mCvFavZoneContainer.visibility = View.GONE
                }

                // Captured before the select_game parameter is applied, so onPause compares any
                // selection from that parameter with the earlier value. Both stay null when the
                // list was empty.
                gameListStartValue = favZoneHelper?.getSelectedGames()
                gameListEndValue = gameListStartValue

                favZoneHelper?.setSelectedGames(
                    if (selectGameId.isNullOrEmpty()) {
                        null
                    } else {
                        // Splits ids joined by underscores, for example "3_7" becomes ["3", "7"].
                        selectGameId.split("_")
                    }
                )
            }
        })
    }

    override fun onPause() {
        super.onPause()
        Logger2.log(LOG_TAG, "onPause " + " gameListEndValue:" + gameListEndValue + ", gameListStartValue:" + gameListStartValue)
        var update = false
        favZoneHelper?.let {
            val selectList = it.getSelectedGames()
            // An empty selection is never saved; the helper's selection is reset and
            // gameListEndValue keeps its earlier value.
            if (selectList.isNullOrEmpty()) {
                Logger2.log(LOG_TAG, "onPause selectGameList is null")
                it.resetSelection()
            } else {
                gameListEndValue = selectList
                // Saves only when the string differs, then moves the start value along so the next
                // pause with the same selection doesn't save again.
                if (!TextUtils.equals(selectList, gameListStartValue)) {
                    update = true
                    it.saveSelectedGames(FeedsSettingCallback())
                    gameListStartValue = gameListEndValue
                }
            }
        }

        val builder = MtaHelper.build("homepage_content_setting");
        if (update) {
            builder.prop("channel_setting_change", "1");
        } else {
            builder.prop("channel_setting_change", "0");
        }
        // A null gameListEndValue is sent as the text "null", since String?.toString() gives that.
        builder.prop("channel_setting_result", gameListEndValue.toString()).traceEvent();

        gameListStartValue = gameListEndValue
    }

    companion object {

        const val LOG_TAG = "FeedsSettingActivity"

        /**
         * 推荐信息流设置更新事件
         */
        const val EVENT_UPDATE_RECOMMEND_WATER_FLOW_SETTING =
                "update_recommend_water_flow_setting"

        /**
         * 点击游戏忠爱标签
         */
        const val EVENT_CLICK_FAV_ZONE_ITEM = "click_feeds_setting_fav_zone_item"

        /**
         * 是否屏蔽推荐信息流
         */
        fun isRecommendWaterFlowDisabled(): Boolean {
            // In lite mode the recommended feed is never reported as disabled.
            if (AppConfig2.isLiteMode()) {
                return false
            }

            // 优先使用用户开关的值
            val mSwitchViewModel: UserSwitchViewModel? = ViewModelProvider(AppViewModelScope.getOwner() as ViewModelStoreOwner)
                    .get(UserSwitchViewModel::class.java)
            if (mSwitchViewModel != null) {
                val switchLiveData = mSwitchViewModel.getSwitchLiveData(UserSwitch.FEEDS_DISABLE_RECOM_WATER_FLOW.key)
                // A non-null switch value decides; only a null value falls through to the cached
                // setting.
                val value = switchLiveData.value
                if (value != null) {
                    return UserSwitch.FEEDS_DISABLE_RECOM_WATER_FLOW.isOn(value)
                }
            }

            // The cache read defaults to an empty string. A null or empty value returns true;
            // otherwise the feed is disabled only when the value is exactly "1".
            val filterInfoList = CacheManager.getInstance().get(InfoCacheKeys.getRecommendWaterFlowKey(), "" as Serializable) as String?

            return if (filterInfoList == null || filterInfoList.isEmpty()) {
                true
            } else {
                TextUtils.equals(filterInfoList, "1")
            }
        }
    }
}
