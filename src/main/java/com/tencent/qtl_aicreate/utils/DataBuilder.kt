package com.tencent.qtl_aicreate.utils

import com.tencent.picture.lib.config.PictureMimeType
import com.tencent.picture.lib.entity.LocalMedia
import com.tencent.picture.lib.utils.MediaUtils
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.model.MediaModel
import com.tencent.videocut.model.MediaType
import com.tencent.videocut.model.OriginResource
import com.tencent.videocut.model.ResourceModel
import com.tencent.videocut.model.SizeF
import com.tencent.videocut.template.TimeRange
import com.tencent.videocut.utils.VideoUtils
import java.util.UUID

/** Builds the editor's clips from the files the user picked or the detection found. */
object DataBuilder {

    /**
     * A clip of the file at path: the part from selectStart lasting selectDuration (µs), or the
     * rest of the file when selectDuration is 0. The clip and its source share one new uuid.
     */
    @JvmStatic
    @JvmOverloads
    fun toMediaClip(path: String, isHighlightClip: Boolean, selectStart: Long, selectDuration: Long = 0L): MediaClip {
        val (width, height, sourceDuration) = VideoUtils.getWidthHeightAndDuration(path)
        val duration = if (selectDuration > 0) selectDuration else (sourceDuration - selectStart).coerceAtLeast(0L)
        val type = if (PictureMimeType.isHasImage(MediaUtils.getMimeTypeFromMediaUrl(path))) MediaType.IMAGE else MediaType.VIDEO
        val uuid = UUID.randomUUID().toString()
        val resource = ResourceModel(
            uuid, duration, type, SizeF(width, height), 1f,
            OriginResource(path, sourceDuration, selectStart, duration), uuid
        )
        return MediaClip(resource, TimeRange(0L, duration), isHighlightClip)
    }

    /** One clip per picked media, from its start; null for a media without a file path. */
    @JvmStatic
    fun mediaDataToMediaClip(medias: List<LocalMedia>, isHighlightClip: Boolean): List<MediaClip?> =
        medias.map { media -> media.realPath?.takeIf { it.isNotEmpty() }?.let { toMediaClip(it, isHighlightClip, 0L) } }

    /** The media to edit: the picked media's clips under a new id. */
    @JvmStatic
    fun buildMediaModel(medias: List<LocalMedia>): MediaModel =
        MediaModel(UUID.randomUUID().toString(), mediaDataToMediaClip(medias, false).filterNotNull())
}
