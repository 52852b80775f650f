/*
 * Wraps one bindContext call so it can be handed to an executor. The argument array is passed on
 * unchanged.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import com.mimero.plaster.api.ApiManager

internal class BindContextRunnable(
    private val apiManager: ApiManager?,
    private val cacheKey: Any?,
    private val arguments: Array<Any?>
) : Runnable {
    override fun run() {
        // Does nothing when apiManager or its bindContext is null. cacheKey must be a String or
        // null for the cast to succeed.
        apiManager?.bindContext?.invoke(cacheKey as String?, arguments)
    }
}
