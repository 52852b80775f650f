package com.tencent.qt.module_information.view

/** Hears the steps of the guide dialog confirmed. */
interface GuideDialogListener {
    fun onStepConfirmed(step: Int)
}
