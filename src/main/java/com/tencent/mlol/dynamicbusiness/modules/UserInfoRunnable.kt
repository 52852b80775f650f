/*
 * Delivers a prebuilt argument array to the script's callback event through the bound context when
 * run.
 */
package com.tencent.mlol.dynamicbusiness.modules

import com.mimero.plaster.api.ApiManager

/**
 * 用户信息
 *
 */
internal class UserInfoRunnable(
        private val manager: ApiManager?,
        private val event: String,
        private val args: Array<Any?>
) : Runnable {

    override fun run() {
        manager?.bindContext?.invoke(event, args)
    }
}
