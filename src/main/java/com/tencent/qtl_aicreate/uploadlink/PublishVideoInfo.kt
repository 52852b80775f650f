/*
 * Bundles a video's local path, template details, cloud id and cover, cover dimensions, duration
 * and size so they can travel between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in that same order. Any
 * field that is added or moved must therefore change on both sides together. Each nullable Int or
 * list is preceded by a 1/0 presence flag.
 */
package com.tencent.qtl_aicreate.uploadlink

import android.os.Parcel
import android.os.Parcelable
import com.tencent.icreate.render.model.TagInfo

data class PublishVideoInfo(
    var videoPath: String = "",
    var templateId: String = "",
    var templateName: String? = "",
    var videoAudit: Int? = 0,
    var isValMoment: Int? = 0,
    var templateAuthor: String? = "",
    var templateTag: MutableList<TagInfo>? = arrayListOf(),
    var videoVid: String = "",
    var videoCloudCover: String = "",
    var coverWidth: Int = 0,
    var coverHeight: Int = 0,
    var videoDuration: Long = 0,
    var videoSize: Pair<Int, Int> = Pair(0, 0),
    var videoCoverPath: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoPath)
        dest.writeString(templateId)
        dest.writeString(templateName)
        // Nullable Ints are written as a presence flag followed by the value only when present.
        // For example, videoAudit = 5 writes 1, 5, while null writes just 0, and createFromParcel
        // checks the flag before reading a value.
        videoAudit?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        isValMoment?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(templateAuthor)
        // The tag list is written as flag, count, then each TagInfo, so two tags become 1, 2, tag,
        // tag. An empty list writes 1, 0 and reads back as an empty list, not null.
        templateTag?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { info ->
                dest.writeParcelable(info, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeString(videoVid)
        dest.writeString(videoCloudCover)
        dest.writeInt(coverWidth)
        dest.writeInt(coverHeight)
        dest.writeLong(videoDuration)
        // The Pair is written as a Serializable object, so the reader must use readSerializable
        // and cast it back.
        dest.writeSerializable(videoSize)
        dest.writeString(videoCoverPath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublishVideoInfo> = Creator()
    }

    class Creator : Parcelable.Creator<PublishVideoInfo> {

        override fun createFromParcel(parcel: Parcel): PublishVideoInfo {
            // The !! reads rely on these properties being non-null Strings when written.
            var videoPath = parcel.readString()!!
            var templateId = parcel.readString()!!
            var templateName = parcel.readString()
            var videoAudit = if (parcel.readInt() != 0) parcel.readInt() else null
            var isValMoment = if (parcel.readInt() != 0) parcel.readInt() else null
            var templateAuthor = parcel.readString()
            var templateTag =
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<TagInfo>(size)
                    repeat(size) {
                        // The count read just above decides how many elements are read, each
                        // through this class's class loader.
                        list.add(parcel.readParcelable<TagInfo>(PublishVideoInfo::class.java.classLoader)!!)
                    }
                    list
                } else {
                    null
                }

            var videoVid = parcel.readString()!!
            var videoCloudCover = parcel.readString()!!
            var coverWidth = parcel.readInt()
            var coverHeight = parcel.readInt()
            var videoDuration = parcel.readLong()
            var videoSize = parcel.readSerializable() as Pair<Int, Int>
            var videoCoverPath = parcel.readString()!!
            return PublishVideoInfo(
                videoPath,
                templateId,
                templateName,
                videoAudit,
                isValMoment,
                templateAuthor,
                templateTag,
                videoVid,
                videoCloudCover,
                coverWidth,
                coverHeight,
                videoDuration,
                videoSize,
                videoCoverPath
            )
        }

        override fun newArray(size: Int): Array<PublishVideoInfo?> {
            return arrayOfNulls(size)
        }

    }
}
