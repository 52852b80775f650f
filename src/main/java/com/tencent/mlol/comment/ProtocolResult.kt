package com.tencent.mlol.comment

/**
 * Answer of a comment server call: result 0 is success, msg the server's message, data the payload.
 */
open class ProtocolResult<T> {
    @JvmField
    var result: Int = 0
    @JvmField
    var msg: String? = null
    @JvmField
    var data: T? = null

    val isSuccess: Boolean
        get() = result == 0
}
