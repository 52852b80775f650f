/*
 * Gson request body holding one nullable scene string under the key scene.
 */
package com.tencent.qtl.setting.protocol

import com.google.gson.annotations.SerializedName

data class CodevSettingPrivacyReq(
    // 接入场景
    @SerializedName("scene")
    var scene: String?
)
