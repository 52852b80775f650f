package com.tencent.icreate.api

/** Result of checking that the light (render) SDK the editor needs is loaded. */
interface LightSdkCheckListener {
    fun onSuccess()

    fun onFail()
}
