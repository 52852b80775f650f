package com.tencent.picture.lib.entity

/** An album of the device's media: its bucket id and name. */
class LocalMediaFolder(var bucketId: Long = 0L, var folderName: String? = null)
