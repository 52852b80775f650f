package com.tencent.videocut.model

import android.os.Parcel
import android.os.Parcelable
import com.tencent.videocut.utils.GsonUtils

/** The media being edited, by id, with its clips; handed to the editor page in an intent. */
data class MediaModel(
    val id: String = "",
    @JvmField val mediaClips: List<MediaClip> = emptyList()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.obj2Json(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaModel> {
            override fun createFromParcel(parcel: Parcel) =
                GsonUtils.json2Obj(parcel.readString(), MediaModel::class.java) ?: MediaModel()

            override fun newArray(size: Int) = arrayOfNulls<MediaModel>(size)
        }
    }
}
