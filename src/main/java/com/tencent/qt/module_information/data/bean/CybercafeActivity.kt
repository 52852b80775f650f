/*
 * Groups the display fields of one cybercafe activity with its optional progress and action beans;
 * every field may be null.
 */
package com.tencent.qt.module_information.data.bean

data class CybercafeActivity(
    val icon : String?,
    val title : String?,
    val timePrefix : String?,
    val timePrefixColor : String?,
    val timePrefixBgColor : String?,
    val timeDescStr : String?,
    val progress : ActivityProgress?,
    val action : Action?
)
