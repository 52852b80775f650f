package com.tencent.aicreate

import com.tencent.mlol.contentcreation.api.ImageSelectCallback
import com.tencent.qtl_aicreate.picker.AicPickerActivity

/** Hands the images picked in the creation album to the caller's callback. */
class AlbumListenerImpl(private val callback: ImageSelectCallback?) : AicPickerActivity.AlbumListener {
    override fun onResult(realPathList: ArrayList<String>) {
        callback?.onSelected(realPathList)
    }
}
