package com.tencent.picture.lib.entity

/** A bound game account as the app service hands it over (JSON): type 1 is QQ, else WeChat. */
class AccountInfo {
    var uin: String? = null
    var type: Int = 0
    var selfUuid: String? = null
    var nickName: String? = null
    var iconUrl: String? = null
    var scene: String? = null
    var isMainRole: Int = 0
}
