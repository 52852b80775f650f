/*
 * Asks the server which home functions and add actions the logged-in user may use, and hands the
 * answer to observers. permissionRequest builds the request from the companion's actionList and
 * the host's login user id, then posts it. On success it pushes the returned result_list into the
 * LiveData that getFunctionList exposes.
 */
package com.tencent.qtl_aicreate.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.common.log.Logger
import com.tencent.qtl_aicreate.api.QTLAiCreate
import com.tencent.qtl_aicreate.home.model.ActionResult
import com.tencent.qtl_aicreate.home.model.QtlPermissionData

import org.json.JSONArray
import org.json.JSONObject

class HomePermissionViewModel : ViewModel() {
    /**
     * Holds the latest permission list from the server. It stays unset until the first successful
     * response, and a failure never posts to it.
     */
    private var mFunctionList = MutableLiveData<List<ActionResult>>()

    fun getFunctionList(): MutableLiveData<List<ActionResult>> {
        return mFunctionList
    }
    /**
     * 权限请求
     */
    fun permissionRequest() {
        val paramData = mutableMapOf<String, Any?>()
        paramData["client_type"] = 9
        paramData["user_id"] = QTLAiCreate.getAppService().loginUserID()
        // Holds one object per entry of actionList, in list order; for example, the first is
        // {"action":"edit_video_url"}. Adding a constant to actionList is enough to have it
        // checked.
        val actions = JSONArray()
        actionList.forEach {
            val action = JSONObject().apply {
                put("action", it)
            }
            actions.put(action)
        }
        paramData["operation_list"] = actions

        RequestHelper.post(
            "/go/ugc_control/action/check",
            paramData,
            mutableMapOf(),
            object : OnRequestListener<QtlPermissionData> {
                override fun onStart() {}
                override fun onSuccess(commonData: CommonData?, data: QtlPermissionData?) {
                    Logger.e(TAG, "onSuccess:${data}")
                    val permissionList = data?.result_list
                    // postValue lets this callback run on any thread. If data or its result_list
                    // is null, observers receive null rather than an empty list.
                    mFunctionList.postValue(permissionList)
                }
                override fun onFailure(errorCode: Int, errorMessage: String) {}
            }
        )
    }
    companion object {
        const val TAG = "HomePermissionViewModel"

        const val FUN_UPLOAD_URL = "edit_video_url" // 分享链接成片
        const val FUN_LOCAL = "edit_local_video" // 本地视频成片
        const val FUN_HIGHLIGHTS = "edit_highlights" // 集锦成片
        const val FUN_SCREEN_RECORDER = "edit_capture_video" // 录屏成片
        const val FUN_LOCAL_IMAGE = "edit_local_image" // 本地图片成片

        const val ADD_TFT_LINEUP = "add_tft_lineup" // 云顶阵容
        const val ADD_LOL_STRATEGY = "add_lol_strategy" // 英雄联盟游戏攻略
        const val ADD_JCC_LINEUP = "add_jcc_lineup" // 金铲铲阵容
        /** The top functions and the add actions whose permission is checked. */
        val actionList = listOf(
            FUN_UPLOAD_URL,
            FUN_LOCAL,
            FUN_HIGHLIGHTS,
            FUN_SCREEN_RECORDER,
            FUN_LOCAL_IMAGE,
            ADD_TFT_LINEUP,
            ADD_LOL_STRATEGY,
            ADD_JCC_LINEUP
        )
    }
}
