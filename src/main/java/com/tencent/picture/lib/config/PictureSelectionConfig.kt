/*
 * Holds one picker open's settings in a single shared instance. getInstance creates it lazily, and
 * destroy drops it together with the static engines and listeners. The opening page fills the
 * fields, and the loader reads them while it queries. Only the first eight fields go through a
 * Parcel. A config rebuilt from one keeps defaults for every other field, for example maxSelectNum
 * 9, imageSpanCount 4 and an empty queryOnlyList.
 */
package com.tencent.picture.lib.config

import android.os.Parcel
import android.os.Parcelable
import com.tencent.picture.lib.engine.ExtendLoaderEngine
import com.tencent.picture.lib.engine.ImageEngine
import com.tencent.picture.lib.entity.LocalMedia
import com.tencent.picture.lib.interfaces.OnPreviewInterceptListener
import com.tencent.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.picture.lib.interfaces.OnSelectLimitTipsListener
import com.tencent.picture.lib.style.PictureSelectorStyle

/**
 * The picker's settings for one open: the scene it was opened from and what it may pick. The
 * engines, result callback and style are not parcelled; they stay in static fields until destroy.
 */
open class PictureSelectionConfig() : Parcelable {
    @JvmField var pickerFromScenes = 0
    /**
     * A SelectMimeType kind. The loader maps 1 (image) to media type 1 and 2 (video) to 3; any
     * other value lists both.
     */
    @JvmField var chooseMode = 0
    @JvmField var selectionMode = 0
    @JvmField var templateId: String? = null
    @JvmField var gameBiz = 0
    @JvmField var currentSlotDuration = 0L
    @JvmField var outPutCameraDir: String? = null
    @JvmField var isCameraRotateImage = false
    /**
     * These limits and grid settings are not parcelled, so a restored config has these default
     * values.
     */
    @JvmField var maxSelectNum = 9
    @JvmField var minSelectNum = 0
    @JvmField var maxVideoSelectNum = 1
    @JvmField var imageSpanCount = 4
    @JvmField var isDirectReturnSingle = false
    /**
     * In the loader's filter, isGif, isWebp and isBmp decide whether those formats are listed. GIF
     * is off by default; WebP and BMP are on.
     */
    @JvmField var isGif = false
    @JvmField var isWebp = true
    @JvmField var isBmp = true
    @JvmField var isPreviewZoomEffect = false
    @JvmField var isPreviewFullScreenMode = false
    @JvmField var isMaxSelectEnabledMask = false
    @JvmField var titleBarStatus = 0
    @JvmField var isBottomItemMove = false
    @JvmField var templateName: String? = null
    @JvmField var templateDurationList = ArrayList<Int>()
    @JvmField var templateTagList = ArrayList<String>()
    /**
     * When not empty, only MIME types in this list pass the loader's filter. This check runs
     * before the GIF, WebP and BMP flags.
     */
    @JvmField var queryOnlyList = ArrayList<String>()
    @JvmField var language = -1
    @JvmField var isDisplayTimeAxis = true
    @JvmField var isOnlyObtainSandboxDir = false
    @JvmField var isPageStrategy = true
    @JvmField var isOriginalControl = false
    @JvmField var isDisplayCamera = true
    @JvmField var isFastSlidingSelect = false
    @JvmField var isWithVideoImage = false
    @JvmField var isSelectVideoWithImage = false
    @JvmField var isEnablePreviewImage = true
    @JvmField var isEnablePreviewVideo = true
    @JvmField var isEnablePreviewAudio = true
    @JvmField var recyclerAnimationMode = 0

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other shifts
     * every later value. The boolean is stored as an int, and any nonzero value means true.
     */
    protected constructor(parcel: Parcel) : this() {
        pickerFromScenes = parcel.readInt()
        chooseMode = parcel.readInt()
        selectionMode = parcel.readInt()
        templateId = parcel.readString()
        gameBiz = parcel.readInt()
        currentSlotDuration = parcel.readLong()
        outPutCameraDir = parcel.readString()
        isCameraRotateImage = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pickerFromScenes)
        dest.writeInt(chooseMode)
        dest.writeInt(selectionMode)
        dest.writeString(templateId)
        dest.writeInt(gameBiz)
        dest.writeLong(currentSlotDuration)
        dest.writeString(outPutCameraDir)
        dest.writeInt(if (isCameraRotateImage) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField var imageEngine: ImageEngine? = null
        @JvmField var loaderDataEngine: ExtendLoaderEngine? = null
        @JvmField var onResultCallListener: OnResultCallbackListener<LocalMedia>? = null
        @JvmField var selectorStyle: PictureSelectorStyle? = null
        @JvmField var onPreviewInterceptListener: OnPreviewInterceptListener? = null
        @JvmField var onSelectLimitTipsListener: OnSelectLimitTipsListener? = null

        /**
         * Shared across the process, and null between destroy and the next getInstance.
         */
        private var instance: PictureSelectionConfig? = null

        /**
         * Returns the same object on every call until destroy clears it; the next call then builds
         * one with default values.
         */
        @JvmStatic
        fun getInstance(): PictureSelectionConfig = instance ?: PictureSelectionConfig().also { instance = it }

        /** Drops the settings of the closed picker and its engines, callback and style. */
        @JvmStatic
        fun destroy() {
            instance = null
            imageEngine = null
            loaderDataEngine = null
            onResultCallListener = null
            selectorStyle = null
            onPreviewInterceptListener = null
            onSelectLimitTipsListener = null
        }

        /**
         * The platform uses this to rebuild a config from a Parcel through the protected
         * constructor.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PictureSelectionConfig> {
            override fun createFromParcel(parcel: Parcel) = PictureSelectionConfig(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PictureSelectionConfig>(size)
        }
    }
}
