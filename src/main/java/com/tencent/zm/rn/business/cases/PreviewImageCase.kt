/*
 * Reads the images array as strings, and the optional index, which defaults to 0. It then launches
 * the image viewer from the view's context. A missing array or view returns at once, still
 * reporting the event handled.
 */
package com.tencent.zm.rn.business.cases

import com.tencent.imagewatcher.ImageWatchActivity
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "PreviewImage": shows the images in the image viewer, from the given index.
 */
class PreviewImageCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("PreviewImage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        val images = param?.takeIf { it.hasKey("images") }?.getArray("images") ?: return true
        val urls = (0 until images.size()).map { images.getString(it) }
        val index = if (param.hasKey("index")) param.getInt("index") else 0
        ImageWatchActivity.launch(view?.context ?: return true, index, urls)
        return true
    }
}
