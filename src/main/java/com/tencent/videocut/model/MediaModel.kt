package com.tencent.videocut.model

import com.tencent.videocut.utils.JsonParcelable
import com.tencent.videocut.utils.jsonParcelCreator

/** The media being edited, by id, with its clips; handed to the editor page in an intent. */
data class MediaModel(
    val id: String = "",
    @JvmField val mediaClips: List<MediaClip> = emptyList()
) : JsonParcelable {

    companion object {
        @JvmField
        val CREATOR = jsonParcelCreator { MediaModel() }
    }
}
