package com.tencent.emote.component

import java.io.Serializable

/**
 * emote information data bean
 * Serializable
 * @param name 别名Alias name
 * @param resId  所使用的Drawable资源res Id which Drawable resource used
 */
data class EmoteInfo(val name: String, val resId: Int) : Serializable
