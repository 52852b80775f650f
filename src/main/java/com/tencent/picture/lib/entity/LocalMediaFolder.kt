package com.tencent.picture.lib.entity

/** An album of the device's media: its bucket id, name and media. */
class LocalMediaFolder(var bucketId: Long = 0L, var folderName: String? = null) {
    var data: ArrayList<LocalMedia> = ArrayList()
}
