package com.tencent.icreate.network

import com.google.gson.Gson
import com.tencent.icreate.AiCreate
import com.tencent.icreate.api.INetworkStatusListener
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The creation SDK's backend calls: a JSON POST through the host's network (AiCreate.appService),
 * whose answer {"result", "msg", "data"} comes back as a CommonData and the data read as the
 * listener's type; an answer that can't be read so goes to onFailure.
 */
object RequestHelper {
    private val gson = Gson()

    fun <T> post(url: String, params: Map<String, Any?>, header: Map<String, Any?>, listener: OnRequestListener<T>?) {
        listener?.onStart()
        val body = params.filterValues { it != null }.mapValues { it.value!! }
        val headers = header.filterValues { it != null }.mapValues { it.value.toString() }
        AiCreate.appService.requestPost(url, false, body, headers, object : INetworkStatusListener {
            override fun onSuccess(result: String) {
                val (commonData, data) = try {
                    val json = JSONObject(result)
                    CommonData(json.optInt("result"), json.optString("msg")) to json.opt("data")?.takeIf { it != JSONObject.NULL }?.let {
                        gson.fromJson<T>(it.toString(), dataType(listener))
                    }
                } catch (e: Exception) {
                    // An answer that is not the JSON asked for fails as the host's unread answers do.
                    listener?.onFailure(-1, "请求失败")
                    return
                }
                listener?.onSuccess(commonData, data)
            }

            override fun onFailure(code: Int, msg: String) {
                listener?.onFailure(code, msg)
            }
        })
    }

    /** The client's info (app name, version, device) the host adds to its business requests. */
    fun getClientInfo(): JSONObject = JSONObject(AiCreate.appService.extBusinessData() as Map<*, *>)

    /** The T that the listener's class gives OnRequestListener. */
    private fun dataType(listener: OnRequestListener<*>?): Type {
        var cls: Class<*>? = listener?.javaClass
        while (cls != null) {
            cls.genericInterfaces.filterIsInstance<ParameterizedType>()
                .firstOrNull { it.rawType == OnRequestListener::class.java }
                ?.let { return it.actualTypeArguments[0] }
            cls = cls.superclass
        }
        return Any::class.java
    }
}
