/*
 * Parsed reply of BindOrSendCodeProtocol: nullable result code and tips text.
 */
package com.tencent.qt.qtl.activity.verification.protocol

data class RequestCheckCodeResult(val result: Int?,
                                  val tips: String?)
