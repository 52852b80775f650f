/*
 * Carries the integer is_set field decoded from a JSON response.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

data class UserDisturbGetRsp(
        @SerializedName("is_set")
        var isSet: Int? = null
)
