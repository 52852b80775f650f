/*
 * Links a uuid to a scene and that scene's uuid, using the annotated JSON names.
 */
package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName

data class Subscribe(
  @SerializedName("scene_uuid") var sceneUuid: String? = null,
  @SerializedName("scene") var scene: String? = null,
  @SerializedName("uuid") var uuid: String? = null
)
