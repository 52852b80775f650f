package com.tencent.icreate.render.model

import android.os.Parcel
import android.os.Parcelable

/** A tag of a template, carried with the video to the publish page. */
data class TagInfo(val tag: String? = "") : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TagInfo> {
        override fun createFromParcel(parcel: Parcel): TagInfo = TagInfo(parcel)

        override fun newArray(size: Int): Array<TagInfo?> = arrayOfNulls(size)
    }
}
