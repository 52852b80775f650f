package com.tencent.friend.subscribe

import java.util.Date

/**
 * Settings of the friend subscribe feature: a friend whose profile was updated after cutoffDate uses the app that
 * takes subscriptions. The code gives no date: the start of the epoch, so any update counts.
 */
object SubscribeConfig {
    @JvmField
    val cutoffDate = Date(0)
}
