package com.tencent.face.bean

/** A face (sticker picture) sent inside a comment text. */
data class Face(val faceUrl: String?)
