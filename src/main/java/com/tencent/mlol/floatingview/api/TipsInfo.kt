package com.tencent.mlol.floatingview.api

/**
 * A floating tip pushed by the server: who it is from, what it says, and where a tap goes.
 */
class TipsInfo {
    var icon: String? = null
    var nick: String? = null
    var desc: String? = null
    var intent: String? = null
    var function_name: String? = null
}
