package com.tencent.qt.qtl.activity.verification.protocol

/** result 0: the bound number was changed. */
data class ChangePhoneNumResult(val result: Int?, val tips: String?)
