package com.tencent.qt.qtl.activity.verification

import com.tencent.qt.qtl.activity.verification.protocol.Agreements

/**
 * The agreement texts the verification pages show beside their buttons. No request in the code
 * fetches them (CheckHasBindPhoneResult carries them, but nothing asks for it), so there are none
 * and the pages show no agreement check.
 */
object AgreementRepository {

    @JvmStatic
    fun getAgreements(): Agreements? = null
}
