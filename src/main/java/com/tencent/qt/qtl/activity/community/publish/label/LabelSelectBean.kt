package com.tencent.qt.qtl.activity.community.publish.label

/** A topic picked in the label picker (topic "publish_select_label"); is_super 1 marks a super topic. */
class LabelSelectBean(
    var labelid: Int = 0,
    var labelname: String? = null,
    var game_icon: String? = null,
    var title_color: String? = null,
    private var is_super: Int = 0
) {
    fun is_super(): Int = is_super
}
