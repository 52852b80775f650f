/*
 * Carries a shared message's fields as mutable nullable properties defaulting to null;
 * @JvmOverloads gives Java callers constructors taking any leading prefix of arguments.
 */
package com.tencent.mlol.chat.api

import com.google.gson.JsonObject

data class ShareMsg @JvmOverloads constructor(
    var title: String?=null,
    var content: String?= null,
    var thumb_url: String?=null,
    var url: String?=null,
    var intent_ext: String?=null,
    var uuid: String?=null,
    var topic_id: String?=null,
    var base64UrlKey: String?=null,
    var hotTitle: String?=null,
    var hotValueStr: String?=null,
    var expand_msg_info: JsonObject?=null
)
