/*
 * Fetches one page of the personal message box and serves a cached copy first. post looks up a
 * response stored under the request's JSON key and reports it to the callback, then hands the
 * request on to the base post. parseResponse turns each notify-type message's content into a
 * NotifyInfo. When the response code is 0, it stores the raw response string so the next identical
 * request can be answered from cache.
 */
package com.tencent.mlol.personalmsg.new_protocol.msg

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.kit.cache.store.CacheManager

@Protocol(path = "/go/mine/msg/get_msg_box", thread = ProtocolThread.MainThread)
class GetMsgBoxProtocol(private val req: GetMsgBoxReq?) : BaseProtocol<PersonalMsgRsp>() {

  override fun getProtocolBody(): String {
    return GsonUtils.toJson(req)
  }

  override fun parseResponse(s: String?): BaseProtocol<PersonalMsgRsp>.ProtocolResponse? {
    val response = super.parseResponse(s)
    // Each message is converted inside its own try block, so a malformed content loses only that
    // message's notifyInfo.
    response?.data?.rspMsgList?.forEach {
      it.msgContent?.let { it2 ->
        try{
          //解析通知类型消息
          if (MsgTypeFilter.isNotifyType(MsgTypeMapper.map(it.msgType)) || MsgTypeFilter.isExtraNotifyType(MsgTypeMapper.map(it.msgType))) {
            // The content is written back to JSON and read again as NotifyInfo, which turns the
            // loosely typed payload into typed fields.
            val data = GsonUtils.fromJson(GsonUtils.toJson(it2).toString(), NotifyInfo::class.java)
            it.notifyInfo = data
          }
        }catch (e:Exception){
          Logger2.printStackTrace(e)
        }
      }
    }
    if (response != null && response.code == 0) {
      val cached = buildCacheKey()
        cached?.let { key ->
            CacheManager
                .getInstance()
                .put(key, s, 0)
       }
    }
    return response
  }

  override fun post(callback: BaseProtocol.ProtocolCallback<in PersonalMsgRsp>) {
    val cached = buildCacheKey()
    cached?.let { key ->
      val response = parseResponse(
          CacheManager
          .getInstance()
          .get(key, "") as String?)
        // A cached response is reported only if it parses with code 0. Parsing it again also
        // writes the same string back to the cache.
        if (response != null) {
          if (response.code == 0) {
              callback.onSuccess(response.data, true)
          }
        }
    }
    super.post(callback)
  }

  /**
   * A null key skips both the cache read in post and the cache write in parseResponse.
   */
  private fun buildCacheKey(): String? {
    try {
      return Gson().toJson(req)
    } catch (e: Exception) {
      Logger2.printStackTrace(e)
      return null
    }
  }

  class GetMsgBoxReq(val uuid: String?,
    @SerializedName("start_msg_key") val startMsgKey:String?,
    val pageIndex: Int,
    @SerializedName("messagebox_biz_type") val messageboxBizType: Int, // <----- 消息盒子业务id
    @SerializedName("sub_msg_key") val subMsgKey:String?,  // <------ 消息子分组盒子类型
    @SerializedName("message_type") val messageType: Int = 0 // <---- 消息类型
  ) {
    override fun toString(): String {
      return "uuid:$uuid startMsgId:$startMsgKey pageIndex:$pageIndex bizType:$messageboxBizType messageType:$messageType"
    }
  }
}
