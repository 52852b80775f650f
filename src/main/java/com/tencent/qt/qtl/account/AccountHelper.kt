package com.tencent.qt.qtl.account

import com.tencent.container.app.AppContext

/**
 * Questions about the logged-in account.
 */
object AccountHelper {

    /** Whether uuid is the logged-in user's own; an empty uuid never is. */
    @JvmStatic
    fun isSelf(uuid: String?): Boolean = !uuid.isNullOrEmpty() && uuid == AppContext.getUuid()
}
