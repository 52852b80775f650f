package com.tencent.qtl_aicreate.common

import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.network.UrlConstants
import com.tencent.icreate.utils.SharedPreferencesUtil
import com.tencent.qtl_aicreate.home.model.GameConfigData
import com.tencent.qtl_aicreate.home.model.HomeConfigData
import com.tencent.videocut.utils.GsonUtils

/**
 * The SDK config: fetched from the backend at each page open, kept in memory and saved; until a
 * fetch succeeds the saved one is used.
 */
object SDKConfigHelper {
    private const val KEY_SDK_CONFIG = "icreate_sdk_config_data"

    var hasGetConfig = false

    private var sdkConfig: HomeConfigData? = null

    fun setSdkConfig(config: HomeConfigData) {
        sdkConfig = config
    }

    fun requestConfig(listener: OnRequestListener<HomeConfigData>?) {
        RequestHelper.post(UrlConstants.SDK_INIT, mapOf(), mapOf(), SDKConfigHelperRequestConfigListener(listener))
    }

    /** The config of the game; an empty one when the game or the whole config is missing. */
    fun getGameConfig(gameId: String): GameConfigData {
        val config = sdkConfig ?: GsonUtils.json2Obj(
            SharedPreferencesUtil.getInstance().getString(KEY_SDK_CONFIG), HomeConfigData::class.java
        )?.also { sdkConfig = it }
        return config?.gameConfig?.get(gameId) ?: GameConfigData()
    }
}
