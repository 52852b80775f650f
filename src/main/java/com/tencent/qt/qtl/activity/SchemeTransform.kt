/*
 * Reads the enable_scheme_transform_android config value (default 0) and
 * AppConfig2.isTransformDisabled to choose between two branches; both hand the input string back
 * unchanged, so null passes through as null.
 */
package com.tencent.qt.qtl.activity

import android.content.Context
import com.tencent.base.route.api.UriTransform
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppConfig2

class SchemeTransform : UriTransform {
    private fun passThrough(uri: String?): String? {
        return uri
    }
    
    override fun transform(context: Context?, uri: String?, extra: Any?): String? {
        val enable = AppConfig.getValue<Int>("enable_scheme_transform_android", 0)
        if (enable == 0 || AppConfig2.isTransformDisabled()) {
            return uri //不再转换
        }

        return passThrough(uri)
    }

    companion object
}
