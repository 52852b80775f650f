package com.tencent.picture.lib.interfaces

/** The picker's answer: the media picked with the kind of media they were picked as, or cancel. */
interface OnResultCallbackListener<T> {
    fun onResult(result: ArrayList<T>, mediaType: Int)

    fun onCancel()
}
