package com.tencent.mlol.floatingview.api

import com.tencent.wegamex.service.WegameService

/**
 * Floating views over the app's screens: a tip that drops in from the top, and floating balls kept
 * by key.
 */
interface IFloatingViewService : WegameService {
    fun showFloatingTips(info: TipsInfo?)

    fun addFloatingBall(key: String, view: BaseFloatingView)

    fun showFloatingBall(key: String)

    fun hideFloatingBall(key: String)

    fun removeFloatingBall(key: String)
}
