/*
 * Holds an action's text, a numeric status and an intent string.
 */
package com.tencent.qt.module_information.data.bean

data class Action(
    val text : String?,
    val status : Int,
    val intent : String?
)
