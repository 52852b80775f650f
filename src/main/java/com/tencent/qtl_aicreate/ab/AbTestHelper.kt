package com.tencent.qtl_aicreate.ab

import com.tencent.icreate.network.CommonData
import com.tencent.icreate.network.OnRequestListener
import com.tencent.icreate.network.RequestHelper
import com.tencent.icreate.network.UrlConstants

/** The creation pages' A/B experiments: fetched at each page open, the group of an experiment by its name. */
object AbTestHelper {
    private var expInfo: Map<String, String> = emptyMap()

    fun initAbTest() {
        RequestHelper.post(UrlConstants.AB_TEST, mapOf(), mapOf(), object : OnRequestListener<Map<String, String>> {
            override fun onStart() {
            }

            override fun onSuccess(commonData: CommonData?, data: Map<String, String>?) {
                data?.let { expInfo = it }
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
            }
        })
    }

    /** The group the user is in for the experiment; "" when not fetched or not in it. */
    fun getExpInfoByName(name: String): String = expInfo[name] ?: ""
}
