/*
 * Maps the mine page reply by its JSON key names, renaming only bottomBar, which is read from
 * bottom_bar. Every field except has_role may be null.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2

data class ValMineWrapperBean(
    val has_role: Int,
    val bg_header_layer_url: String?,
    val role_info: RoleInfoBean?,
    val tools: List<Tool>?,
    val card: Card?,
    val tab: SimpleTabFragmentV2.TabConfigRsp?,
    @SerializedName("bottom_bar")
    val bottomBar: BottomBar?,
    val scene: String?,
    val is_vip: Int?,
    val tab_empty_msg: String?,
    val card_switch_tips: String?,
    val club_filter:List<ClubFilterBean> ?
)
