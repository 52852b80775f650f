/*
 * Tab record whose only mutable field is is_default, which defaults to 0 when the constructor
 * omits it.
 */
package com.tencent.qtl.sns.proto

data class BgTabEntity(val tab_key: String?,
                       val title: String?,
                       var is_default: Int = 0,
                       val tip: String?,
                       val btn_desc:String?,
                       val btn_txt:String?)
