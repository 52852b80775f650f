package com.tencent.icreate.utils

import com.tencent.icreate.AiCreate

/**
 * Which host app runs the creation SDK: this app (QTL, package com.tencent.qt.qtl) or the other
 * host (ZW). Before init, with no host, it counts as the other host.
 */
object AppEnvUtils {
    private const val QTL_PACKAGE = "com.tencent.qt.qtl"

    fun isQTL(): Boolean = AiCreate.getGlobalContext()?.packageName == QTL_PACKAGE

    fun isZW(): Boolean = !isQTL()
}
