package com.tencent.picture.lib.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A highlight part that KDA detection found in a video: the video, where the part starts (µs), its
 * span in the video (ms) and kills; the uuid of its clip and the uuids the template page gives it;
 * the detection page's selection, order by kills and play state.
 */
class KdaItemData(
    var videoPath: String = "",
    var startTimeUs: Long = 0L,
    var isSelected: Boolean = false,
    var killCount: Int = 0,
    var beginTime: Long = 0L,
    var endTime: Long = 0L
) : Parcelable {
    var uuid: String = ""
    var newUuidList: ArrayList<String> = ArrayList()
    var killIndex: Int = 0
    var playing: Boolean = false

    /** The part's kills as the detection reports carry them. */
    val killNumber: Map<String, Int>
        get() = mapOf("kill_num" to killCount)

    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readLong(), parcel.readInt() == 1,
        parcel.readInt(), parcel.readLong(), parcel.readLong()
    ) {
        uuid = parcel.readString() ?: ""
        parcel.readStringList(newUuidList)
        killIndex = parcel.readInt()
        playing = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoPath)
        dest.writeLong(startTimeUs)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(killCount)
        dest.writeLong(beginTime)
        dest.writeLong(endTime)
        dest.writeString(uuid)
        dest.writeStringList(newUuidList)
        dest.writeInt(killIndex)
        dest.writeInt(if (playing) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KdaItemData> {
        override fun createFromParcel(parcel: Parcel): KdaItemData = KdaItemData(parcel)

        override fun newArray(size: Int): Array<KdaItemData?> = arrayOfNulls(size)
    }
}
