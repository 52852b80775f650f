/*
 * Fetches the player's main game roles from the server, keeps them as a JSON array, and later
 * finds one role by game id. gameInfo stays null until requestMainRole succeeds with a list, so
 * lookups before that find nothing. getMainInfoWithGameId parses the stored JSON again on every
 * call and keeps the match in currentRole.
 */
package com.tencent.qtl_aicreate.common

import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.common.log.Logger
import com.tencent.qtl_aicreate.home.model.RoleGameInfoModel
import com.tencent.qtl_aicreate.home.model.RoleModel
import com.tencent.qtl_aicreate.home.model.RoleModelData
import com.tencent.videocut.utils.GsonUtils
import org.json.JSONArray

object GameInfoHelper {

    /**
     * Set only by a successful request whose data has a list; a failed request leaves the previous
     * value in place.
     */
    var gameInfo: JSONArray? = null

    var currentRole: RoleModel? = null

    // 获取游戏角色
    fun requestMainRole(listener: OnRequestListener<RoleModelData>?) {
        val header = mutableMapOf<String, String>()
        val params = mutableMapOf<String, Any>()

        RequestHelper.post("/go/account/get_main_role_raw", header, params, object : OnRequestListener<RoleModelData> {
            override fun onStart() {
            }

            override fun onSuccess(commonData: CommonData?, data: RoleModelData?) {
                data?.list?.let {
                    gameInfo = JSONArray(GsonUtils.obj2Json(it))
                }
                listener?.onSuccess(commonData, data)
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                listener?.onFailure(errorCode, errorMessage)
                Logger.e("AiCreateHomeActivity", "get main role data failed,msg:$errorMessage")
            }

        })
    }

    fun getMainInfoWithGameId(gameId: String?): RoleModel? {
        if (gameId.isNullOrEmpty()) {
            return null
        }
        // currentRole is overwritten on every call with a non-empty id, so a miss resets it to
        // null.
        currentRole = GsonUtils.json2ObjList(gameInfo.toString(), RoleModel::class.java)?.find { it.gameId == gameId }
        return currentRole
    }

    fun generateJsonArray(role: List<RoleGameInfoModel>?): JSONArray? {
        if (role.isNullOrEmpty()) {
            return null
        }
        return JSONArray(GsonUtils.obj2Json(role))
    }
}
