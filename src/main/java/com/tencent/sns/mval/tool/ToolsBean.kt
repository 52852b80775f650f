/*
 * Tool list reply, with the left tools and the user's own tools.
 */
package com.tencent.sns.mval.tool

data class ToolsBean(
    val left_tools: MutableList<ToolItemBean>?,
    val my_tools: MutableList<ToolItemBean>?
)
