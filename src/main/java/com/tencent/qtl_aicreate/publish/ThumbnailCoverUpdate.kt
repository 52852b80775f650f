package com.tencent.qtl_aicreate.publish

/** The thumbnail generated at timeUs becomes the page's chosen cover frame. */
internal fun ThumbnailCoverUpdate(activity: AicChangeCoverActivity, timeUs: Long) {
    activity.coverTimeUs = timeUs
}
