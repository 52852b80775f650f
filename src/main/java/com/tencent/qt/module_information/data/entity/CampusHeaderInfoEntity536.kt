/*
 * Types a SimpleInfoEntity with a CampusHeaderBody536 body and always returns true from
 * CacheIgnorable's shouldIgnoreCache.
 */
package com.tencent.qt.module_information.data.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.info.domain.CacheIgnorable

class CampusHeaderInfoEntity536 : SimpleInfoEntity<CampusHeaderBody536>(), CacheIgnorable {

    override fun shouldIgnoreCache() = true

}
