package com.tencent.picture.lib.interfaces

/** The picker's answer: the media picked, or cancel. */
interface OnResultCallbackListener<T> {
    fun onResult(result: ArrayList<T>)

    fun onCancel()
}
