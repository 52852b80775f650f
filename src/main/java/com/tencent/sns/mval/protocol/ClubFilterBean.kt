/*
 * One filter choice with a key and title; is_default is a reassignable Int.
 */
package com.tencent.sns.mval.protocol

data class ClubFilterBean(val key: String?, val title: String?,var is_default:Int)
