/*
 * Turns an image source into a Bitmap delivered through a BitmapCallback. A non-empty URL wins and
 * is loaded by ImageLoader3 into a Glide CustomTarget; otherwise a non-empty Base64 string is
 * decoded on a background executor and the result is posted to the main executor. With neither
 * source, the callback gets null at once on the caller's thread.
 */
package com.tencent.lol.opensdk.extension.api.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Base64
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.common.log.Logger2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.thread.ThreadManager

object ShareBitmapUtil {
    private const val TAG: String = "ShareBitmapUtil"

    @JvmStatic
    fun loadBitmap(srcUrl: String?, srcBase64: String?, callback: BitmapCallback) {
        if (!srcUrl.isNullOrEmpty()) {
            // 网络地址走Glide
            ImageLoader3.loadBitmap(Utils.getApp() as Context, srcUrl, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    callback.onBitmapReady(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // A cleared load reports null, so the callback can fire with null on the URL
                    // path too.
                    callback.onBitmapReady(null)
                }
            })
        } else if (!srcBase64.isNullOrEmpty()) {
            // base64走decode
            ThreadManager.getInstance().getExecutor().execute {
                try {
                    // Drops a data-URI prefix: "data:image/png;base64,AAAA" splits into two pieces
                    // and only "AAAA" is kept, so only the text between the first and second comma
                    // is decoded.
                    val finalBase64 = if (srcBase64.contains(",")) srcBase64.split(",")[1] else srcBase64
                    val decode = Base64.decode(finalBase64, Base64.DEFAULT)
                    // decodeByteArray returns null for bytes that are not a decodable image, so
                    // the callback can get null here without any exception.
                    val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                    ThreadManager.getInstance().getMainExecutor().execute {
                        callback.onBitmapReady(bitmap)
                    }
                } catch (e: Exception) {
                    Logger2.logException(TAG, e)
                    ThreadManager.getInstance().getMainExecutor().execute {
                        callback.onBitmapReady(null)
                    }
                }
            }
        } else {
            // No source at all: answered synchronously, not posted to the main executor.
            callback.onBitmapReady(null)
        }
    }

}
