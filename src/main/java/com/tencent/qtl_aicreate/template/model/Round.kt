/*
 * One round holding a list of RoundClip entries, a RoundExt and untyped round_honors.
 */
package com.tencent.qtl_aicreate.template.model

data class Round(
    var round_clips: List<RoundClip?>?,
    var round_duration: Int?,
    var round_ext: RoundExt?,
    var round_honors: Any?,
    var round_id: String?,
    var round_sTime: Int?
)
