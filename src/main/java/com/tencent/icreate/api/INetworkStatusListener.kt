package com.tencent.icreate.api

/** Outcome of an HTTP request the host makes for the creation SDK: the body, or a code and message. */
interface INetworkStatusListener {
    fun onSuccess(result: String)

    fun onFailure(code: Int, msg: String)
}
