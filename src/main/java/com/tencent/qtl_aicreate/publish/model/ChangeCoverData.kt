/*
 * Carries the cover page's video data between components as a Parcelable. The field order in
 * writeToParcel has to match the read order in the Parcel constructor exactly.
 */
package com.tencent.qtl_aicreate.publish.model

import android.os.Parcel
import android.os.Parcelable

/** The video whose cover the cover page changes: its id, whether the cover is custom, the cover, title and size. */
data class ChangeCoverData(
    val vid: String,
    val isCustomCover: Boolean,
    val coverUrl: String,
    val title: String,
    val coverSize: Pair<Int, Int>
) : Parcelable {
    /**
     * Reads come in write order: vid, the flag as 1 or 0, the cover url, the title, then width and
     * height. Null strings become empty strings. Kotlin evaluates arguments left to right, so the
     * first int read becomes coverSize.first.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readInt() == 1, parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readInt() to parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vid)
        // Parcel has no boolean here, so the flag travels as an int: true becomes 1, and any other
        // int read back is false.
        parcel.writeInt(if (isCustomCover) 1 else 0)
        parcel.writeString(coverUrl)
        parcel.writeString(title)
        parcel.writeInt(coverSize.first)
        parcel.writeInt(coverSize.second)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChangeCoverData> {
        override fun createFromParcel(parcel: Parcel) = ChangeCoverData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ChangeCoverData>(size)
    }
}
