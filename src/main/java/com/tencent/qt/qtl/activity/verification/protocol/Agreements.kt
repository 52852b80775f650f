/*
 * Holds six nullable strings, one per phone-binding step named by its fields; it is carried in
 * CheckHasBindPhoneResult.agreements.
 */
package com.tencent.qt.qtl.activity.verification.protocol

data class Agreements(val bind_with_btn: String?,
                      val unbind: String?,
                      val unbind_confirmation: String?,
                      val unbind_result: String?,
                      val verify_auth: String?,
                      val change_bind: String?)
