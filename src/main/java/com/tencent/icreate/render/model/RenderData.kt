package com.tencent.icreate.render.model

import android.os.Parcel
import android.os.Parcelable
import com.tencent.videocut.utils.GsonUtils

/** What a template (id) renders: its effects on the timeline, at the given render size, over its clips. */
data class RenderData(
    var effects: List<EffectData>? = null,
    var renderWidth: Int = 0,
    var renderHeight: Int = 0,
    var clips: List<ClipsData>? = null,
    var id: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.obj2Json(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RenderData> {
            override fun createFromParcel(parcel: Parcel) =
                GsonUtils.json2Obj(parcel.readString(), RenderData::class.java) ?: RenderData()

            override fun newArray(size: Int) = arrayOfNulls<RenderData>(size)
        }
    }
}
