/*
 * Process-wide picker state lives in this singleton: fixed codes and keys, a shared list of
 * selected media, the current folder, a saved selection config, and references to the image
 * engine, loader engine, style and result listener. deepCopyConfig duplicates a config by writing
 * it into a Parcel and rebuilding it through the class's Parcel constructor. It then copies the
 * current static engine, listener and style references from PictureSelectionConfig into this
 * object. clear() drops only those four references.
 */
package com.tencent.picture.lib

import android.os.Parcel
import com.tencent.picture.lib.config.PictureSelectionConfig
import com.tencent.picture.lib.engine.ExtendLoaderEngine
import com.tencent.picture.lib.engine.ImageEngine
import com.tencent.picture.lib.entity.LocalMedia
import com.tencent.picture.lib.entity.LocalMediaFolder
import com.tencent.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.picture.lib.style.PictureSelectorStyle

object PickerConstants {
    const val ACTIVITY_RESULT_CODE = 999
    const val A_GAME = "agame"
    const val L_GAME = "lgame"
    const val LOL_M = "lolm"
    val saveSelectMedia = ArrayList<LocalMedia>()
    var SHOW_PICKER_AGAIN = false
    var currentLocalMediaFolder: LocalMediaFolder? = null
    var saveConfig: PictureSelectionConfig? = null
    var selectorStyle: PictureSelectorStyle? = null
    var onResultCallListener: OnResultCallbackListener<LocalMedia>? = null
    var imageEngine: ImageEngine? = null
    var loaderDataEngine: ExtendLoaderEngine? = null
    const val WONDERFUL_BIZ = 166
    const val WONDERFUL_BIZ_AGAME = 329
    const val AIC_WONDERFUL_TIPS = "https://portal.example/act/tips/page/highlight/"
    const val VAL = "val"

    /**
     * Copies the config through a parcel round trip and keeps its static engines and style.
     */
    fun deepCopyConfig(config: PictureSelectionConfig): PictureSelectionConfig {
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        // Rewind to the start so the constructor reads what writeToParcel just wrote; without
        // this, reading would begin after the written data.
        parcel.setDataPosition(0)
        val constructor = config.javaClass.getDeclaredConstructor(Parcel::class.java)
        // The Parcel constructor may not be public, so it is opened up before the reflective call.
        constructor.isAccessible = true
        val deepCopy = constructor.newInstance(parcel) as PictureSelectionConfig
        imageEngine = PictureSelectionConfig.imageEngine
        onResultCallListener = PictureSelectionConfig.onResultCallListener
        loaderDataEngine = PictureSelectionConfig.loaderDataEngine
        selectorStyle = PictureSelectionConfig.selectorStyle
        // The parcel goes back to the pool only after the copy has been built from it.
        parcel.recycle()
        return deepCopy
    }

    /**
     * The selected media list, saved config, current folder and SHOW_PICKER_AGAIN keep their
     * values here.
     */
    fun clear() {
        imageEngine = null
        onResultCallListener = null
        loaderDataEngine = null
        selectorStyle = null
    }
}
