package com.tencent.icreate.render.ext

/** Time unit conversions of the render kit: the editor model counts µs, pages count ms. */
fun msToUs(ms: Long): Long = ms * 1000L

fun msToUs(ms: Int): Long = ms * 1000L

fun usToMs(us: Long): Long = us / 1000L

@JvmName("longUsToMs")
fun Long.usToMs(): Long = this / 1000L
