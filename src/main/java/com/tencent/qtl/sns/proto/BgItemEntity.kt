/*
 * Immutable record except for using, the only var, so it alone can change after construction;
 * is_using_theme and is_own default to 0 when omitted.
 */
package com.tencent.qtl.sns.proto

data class BgItemEntity(val title: String?,
                        val img: String?,
                        var using: Int,
                        val is_using_theme: Int = 0,
                        val intent: String?,
                        val is_own: Int = 0,
                        val id : String?,
                        val tip : String?)
