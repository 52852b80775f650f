package com.tencent.qt.qtl.activity.verification

/** Why a code is sent to a phone number: to bind it (no number bound yet) or to change the bound one. */
enum class BindPhoneFlag(val id: Int) {
    BINDING(0), CHANGE(1)
}
