package com.tencent.videocut.utils

import android.os.Parcel
import android.os.Parcelable

/** A Parcelable carried in a parcel as its JSON (GsonUtils); its CREATOR is jsonParcelCreator. */
interface JsonParcelable : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(GsonUtils.obj2Json(this))
    }

    override fun describeContents(): Int = 0
}

/** Reads a T back from its JSON in the parcel; JSON that doesn't parse gives [empty]. */
inline fun <reified T> jsonParcelCreator(crossinline empty: () -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T = GsonUtils.json2Obj(parcel.readString(), T::class.java) ?: empty()

        override fun newArray(size: Int): Array<T?> = arrayOfNulls<T>(size)
    }
