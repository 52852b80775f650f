/*
 * Fetches a parameter by key, using the default when map or value is null.
 */
package com.tencent.base.apicenter.util

internal object ParamReader {

    fun <Type> getParam(map: Map<String, *>?, key: String, default: Type): Type {
        val value: Type? = map?.get(key) as? Type
        return value ?: default
    }
}
