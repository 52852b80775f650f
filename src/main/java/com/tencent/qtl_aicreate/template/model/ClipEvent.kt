/*
 * One entry of RoundClip.clip_events; event_ext holds untyped values, so readers must cast them.
 */
package com.tencent.qtl_aicreate.template.model

data class ClipEvent(
    //事件扩展字段
    var event_ext:Map<String,Any>?,
    var event_id: String?,
    //事件开始时间
    var event_sTime: Int?,
    //事件类型
    var event_type: String?
)
