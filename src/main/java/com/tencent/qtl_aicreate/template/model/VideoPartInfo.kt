package com.tencent.qtl_aicreate.template.model

import android.os.Parcel
import android.os.Parcelable
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.utils.GsonUtils

/** The clips of the picked or detected video parts, handed from page to page in an intent. */
class VideoPartInfo(val mediaClips: List<MediaClip>) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.obj2Json(mediaClips))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoPartInfo> {
            override fun createFromParcel(parcel: Parcel) =
                VideoPartInfo(GsonUtils.json2ObjList(parcel.readString(), MediaClip::class.java).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<VideoPartInfo>(size)
        }
    }
}
