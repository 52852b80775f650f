/*
 * Holds a reply with a result code, bind flag, phone number and nested Agreements, any of which
 * may be null.
 */
package com.tencent.qt.qtl.activity.verification.protocol

data class CheckHasBindPhoneResult(val result: Int?,
                                   val bind_flag: Int?,
                                   val phone_num: String?,
                                   val agreements: Agreements?)
