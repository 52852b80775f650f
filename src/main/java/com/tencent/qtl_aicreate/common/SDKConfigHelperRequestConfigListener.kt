/*
 * Handles the SDK config response. On non-null data it stores the config in SDKConfigHelper, marks
 * it fetched, notifies the wrapped listener, then saves it as JSON in shared preferences. Null
 * data does nothing, and a failure is only logged, never passed on to the wrapped listener.
 */
package com.tencent.qtl_aicreate.common

import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.common.log.Logger
import com.tencent.icreate.utils.SharedPreferencesUtil
import com.tencent.qtl_aicreate.home.model.HomeConfigData
import com.tencent.videocut.utils.GsonUtils

internal class SDKConfigHelperRequestConfigListener(private val listener: OnRequestListener<HomeConfigData>?) :
    OnRequestListener<HomeConfigData> {
    override fun onStart() {
    }

    override fun onSuccess(commonData: CommonData?, data: HomeConfigData?) {
        data?.let {
            SDKConfigHelper.setSdkConfig(it)
            SDKConfigHelper.hasGetConfig = true
            listener?.onSuccess(commonData, it)

            // 保存SDK配置
            SharedPreferencesUtil.getInstance().saveString("icreate_sdk_config_data", GsonUtils.obj2Json(it))
        }
    }

    override fun onFailure(errorCode: Int, errorMessage: String?) {
        Logger.e("QTLAiCreate", "拉取SDK配置失败,msg:$errorMessage")
    }
}
