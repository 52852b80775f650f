/*
 * Adds or removes a game friend's online reminder by posting RelationSubscribeAddRequest or
 * RelationSubscribeDelRequest with the given context. Each public method delegates to a private
 * sender. The sender attaches a private callback object that shows a toast and, on success only,
 * invokes the caller's callback. A failure shows the server message, or a fallback text, and does
 * not invoke the callback. This leaves callers with no failure signal.
 */
package com.tencent.mlol.friend.impl.gamefriend

import android.content.Context
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.friend.R
import com.tencent.friend.protocol.RelationSubscribeAddRequest
import com.tencent.friend.protocol.RelationSubscribeAddRsp
import com.tencent.friend.protocol.RelationSubscribeDelRequest
import com.tencent.friend.protocol.RelationSubscribeDelRsp
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 订阅提醒服务实现 — 订阅/取消订阅游戏好友上线提醒
 */
internal class SubscribeReminderImpl : SubscribeReminder {

    // ==================== 订阅 ====================

    override fun subscribe(context: Context, scene: String, subscribeScene: String, callback: () -> Unit) {
        sendSubscribeRequest(context, scene, subscribeScene, callback)
    }

    /**
     * 发送订阅请求
     *
     * @param context 上下文
     * @param scene 场景值
     * @param subscribeScene 要订阅的场景值
     * @param callback 回调
     */
    private fun sendSubscribeRequest(context: Context, scene: String, subscribeScene: String, callback: () -> Unit) {
        RelationSubscribeAddRequest(scene, subscribeScene)
            .post(context, SubscribeCallback(callback))
    }

    /**
     * 订阅回调
     *
     * @param callback 回调函数
     */
    private class SubscribeCallback(private val callback: () -> Unit) : ProtocolCallback<Any?> {

        override fun onSuccess(rsp: Any?, isCache: Boolean) {
            // The untyped payload is cast to RelationSubscribeAddRsp?. The response content and
            // isCache are not read afterwards; any success shows the same toast.
            handleSubscribeResponse(rsp as RelationSubscribeAddRsp?, isCache)
        }

        /**
         * 处理订阅响应
         *
         * @param rsp 响应数据
         * @param isCache 是否缓存
         */
        fun handleSubscribeResponse(rsp: RelationSubscribeAddRsp?, isCache: Boolean) {
            ToastUtil.show(R.drawable.icon_success, "成功订阅好友\n游戏上线提醒", false)
            // The caller's callback runs only after the success toast has been shown.
            callback.invoke()
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            // If errMsg is null, the fixed subscribe-failure text is shown instead. The caller's
            // callback is not invoked on this path.
            ToastUtil.show(R.drawable.notice, errMsg ?: "订阅失败", false)
        }
    }

    // ==================== 取消订阅 ====================

    override fun unsubscribe(context: Context, scene: String, targetScene: String, callback: () -> Unit) {
        sendUnsubscribeRequest(context, scene, targetScene, callback)
    }

    /**
     * 发送取消订阅请求
     *
     * @param context 上下文
     * @param scene 场景值
     * @param targetScene 目标场景值
     * @param callback 回调
     */
    private fun sendUnsubscribeRequest(context: Context, scene: String, targetScene: String, callback: () -> Unit) {
        RelationSubscribeDelRequest(scene, targetScene)
            .post(context, UnsubscribeCallback(callback))
    }

    /**
     * 取消订阅回调
     *
     * @param callback 回调函数
     */
    private class UnsubscribeCallback(private val callback: () -> Unit) : ProtocolCallback<Any?> {

        override fun onSuccess(rsp: Any?, isCache: Boolean) {
            // The payload is cast to RelationSubscribeDelRsp?. A non-null payload of another type
            // would throw before any toast is shown.
            handleUnsubscribeResponse(rsp as RelationSubscribeDelRsp?, isCache)
        }

        /**
         * 处理取消订阅响应
         *
         * @param rsp 响应数据
         * @param isCache 是否缓存
         */
        fun handleUnsubscribeResponse(rsp: RelationSubscribeDelRsp?, isCache: Boolean) {
            ToastUtil.show(R.drawable.icon_success, "取消订阅成功", false)
            // This is the only place the unsubscribe caller is notified.
            callback.invoke()
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            // A failure only shows a toast, using errMsg or the fixed unsubscribe-failure text;
            // the callback is not invoked.
            ToastUtil.show(R.drawable.notice, errMsg ?: "取消订阅失败", false)
        }
    }
}
