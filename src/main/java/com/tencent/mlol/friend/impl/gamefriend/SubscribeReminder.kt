/*
 * Contract for adding or removing a game friend's online reminder. Both operations take a Context
 * and two scene values, and call back with no arguments.
 */
package com.tencent.mlol.friend.impl.gamefriend

import android.content.Context

/**
 * 订阅提醒服务 — 订阅/取消订阅游戏好友上线提醒
 */
interface SubscribeReminder {
    /**
     * The callback carries no result, so callers learn of success only through it being invoked.
     */
    fun subscribe(context: Context, scene: String, subscribeScene: String, callback: () -> Unit)
    fun unsubscribe(context: Context, scene: String, targetScene: String, callback: () -> Unit)

    /**
     * 订阅/取消订阅相关文本常量
     */
    companion object ReminderTexts {
        private val subscribeTexts = arrayOf("上线提醒订阅")
        private val unsubscribeTexts = arrayOf("取消订阅提醒")
    }
}
