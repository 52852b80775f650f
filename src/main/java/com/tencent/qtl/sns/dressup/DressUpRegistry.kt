/*
 * Keeps dress-up info in a process-wide map keyed by business id, and getDressUpInfo returns null
 * for a null or empty id or an unknown key.
 */
package com.tencent.qtl.sns.dressup

object DressUpRegistry {

    private val dressUpInfoMap = mutableMapOf<String, DressUpInfo>()

    fun getDressUpInfo(bizId: String?): DressUpInfo? {
        if (bizId.isNullOrEmpty()) {
            return null
        }
        return dressUpInfoMap[bizId]
    }

    fun requestPermission() {

    }

    fun queryConfig(biz: String) {

    }

    fun hasMoodStatePermission(): Boolean {
        return false
    }
}
