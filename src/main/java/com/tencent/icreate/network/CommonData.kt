package com.tencent.icreate.network

/** The head of a creation-SDK backend answer: its result code (0 = done) and message. */
data class CommonData(
    val result: Int = 0,
    val msg: String? = null
)
