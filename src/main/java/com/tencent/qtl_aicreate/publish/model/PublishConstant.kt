package com.tencent.qtl_aicreate.publish.model

import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.network.UrlConstants

/**
 * Publish state shared by the creation pages: the channels the host has bound (origin) and those
 * offered on the publish page, channel names by id, the page the flow came from and the game list.
 */
object PublishConstant {
    var originChannelBindingMap = HashMap<String, Boolean>()
    var channelBindingMap = HashMap<String, Boolean>()
    val channelList = HashMap<String, String>()
    var pageSource = ""
    var k6GameList: Any? = null

    fun requestK6GameList() {
        RequestHelper.post(UrlConstants.ZM_K6_GAME_LIST, mapOf(), mapOf(), object : OnRequestListener<Any> {
            override fun onStart() {
            }

            override fun onSuccess(commonData: CommonData?, data: Any?) {
                k6GameList = data
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
            }
        })
    }
}
