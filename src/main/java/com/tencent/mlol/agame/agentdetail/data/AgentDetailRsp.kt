/*
 * Gson maps an agent detail response onto these properties: status code, two messages, and a
 * nested AgentTopRsp payload. Absent keys stay null.
 */
package com.tencent.mlol.agame.agentdetail.data

import com.google.gson.annotations.SerializedName

data class AgentDetailRsp (
   @SerializedName("result") var result: Int? = null,
   @SerializedName("msg") var msg: String? = null,
   @SerializedName("err_msg") var errMsg: String? = null,
   @SerializedName("data") var data: AgentTopRsp? = null
)
