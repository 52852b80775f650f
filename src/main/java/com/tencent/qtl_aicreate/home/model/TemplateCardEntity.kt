package com.tencent.qtl_aicreate.home.model

import android.os.Parcel
import android.os.Parcelable
import com.tencent.icreate.render.model.TagInfo
import com.tencent.videocut.utils.GsonUtils

/** A template as the picker and the edit page take it: id, name, business, tags, asset type and its slots. */
data class TemplateCardEntity(
    val id: String? = null,
    val name: String? = null,
    val biz: Int = -1,
    val tagInfo: List<TagInfo>? = null,
    val assetType: Int = 1,
    val slotInfoList: List<SlotInfo>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.obj2Json(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateCardEntity> {
            override fun createFromParcel(parcel: Parcel) =
                GsonUtils.json2Obj(parcel.readString(), TemplateCardEntity::class.java) ?: TemplateCardEntity()

            override fun newArray(size: Int) = arrayOfNulls<TemplateCardEntity>(size)
        }
    }
}
