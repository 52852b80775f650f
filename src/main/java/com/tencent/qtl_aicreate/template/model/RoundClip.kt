/*
 * One clip within Round.round_clips; both its event list and that list's elements may be null.
 */
package com.tencent.qtl_aicreate.template.model

data class RoundClip(
    var clip_duration: Int?,
    var clip_events: List<ClipEvent?>?,
    var clip_id: String?,
    var clip_sTime: Int?
)
