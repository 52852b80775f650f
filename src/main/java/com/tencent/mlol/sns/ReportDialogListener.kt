/*
 * Dialog callbacks: either a chosen reason string or a cancel.
 */
package com.tencent.mlol.sns

interface ReportDialogListener {
    fun onSelectReason(reason: String)
    fun onCancel()
}
