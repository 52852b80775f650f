/*
 * Sends an image chosen in React Native. The share_data map becomes a ShareMsg only to get a cache
 * key. The base64 image stored under that key in CacheManager is decoded to a Bitmap and saved as
 * a JPEG in the app cache directory. That file path is then passed to sendImg.
 */
package com.tencent.chat.rn

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppDirs
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import java.io.File

/**
 * 图片消息处理
 */

class ImageMessageDelegate{
    fun handle(params:ReadableMap){
        val chatDataService = ServiceLocator.getService(IChatDataService::class.java)
        if (chatDataService == null) {
            return
        }
        val chatParam = ChatParamFactory.create(params)
        if (chatParam != null) {
            val shareMsg = try {
                // share_data goes from ReadableMap to HashMap to JSON text to ShareMsg; when it is
                // absent, an empty map is parsed instead.
                val chatParamMap = params.getMap("share_data")?.toHashMap() ?: hashMapOf()
                val data = JSONObject(chatParamMap).toString()
                GsonUtils.fromJson(data, ShareMsg::class.java)
            } catch (e: Exception) {
                Logger2.error("ImageMessageDelegate", "handleEvent: $e")
                null
            }
            // A parse failure ends here after two error logs, the catch and this one.
            shareMsg ?: run {
                Logger2.error("ImageMessageDelegate", "handleEvent: shareMsg is null")
                return
            }

            val cacheKey = shareMsg.base64UrlKey
            if(cacheKey.isNullOrEmpty()){
                Logger2.error("ImageMessageDelegate", "handleEvent: imageBase64Key is null or empty")
                return
            }

            // 从缓存中读取
            val imageBase64 = CacheManager.getInstance()[cacheKey, ""];
            // A missing or empty cache entry ends the send with no log.
            if(imageBase64.isNullOrEmpty()){
                return
            }

            // 图片存到本地
            val imageLocalPath = File(AppDirs.getCacheDir(), "image_${System.currentTimeMillis()}.jpg").absolutePath
            val imageBitmap = decodeBase64(imageBase64)
            // The file name carries the current time in milliseconds, so each send writes a new
            // file.
            ImageUtils.save(imageBitmap,imageLocalPath,Bitmap.CompressFormat.JPEG) // TODO 异步、过小的图片优化
            // 发送图片消息
            chatDataService.sendImg(chatParam,imageLocalPath)
        }
    }

    /**
     * Decodes with Base64.DEFAULT; malformed input makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    fun decodeBase64(base64Str: String?): Bitmap {
        val imageBytes = Base64.decode(base64Str,Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }
}
