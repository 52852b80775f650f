/*
 * Request payload for SetToolProtocol, pairing a uuid with the chosen tools.
 */
package com.tencent.sns.mval.tool

data class SetToolItemBean(var uuid: String?, var my_tools: MutableList<ToolItemBean>?)
