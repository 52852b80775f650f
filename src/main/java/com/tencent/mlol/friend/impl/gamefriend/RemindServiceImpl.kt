/*
 * Sends subscribe and unsubscribe requests for friend game-online reminders, logging an analytics
 * event first with a status property that names the action. Each request posts its protocol with a
 * callback object. That object toasts the outcome and runs the caller's lambda only when the
 * server reports success.
 */
package com.tencent.mlol.friend.impl.gamefriend

import android.content.Context
import com.tencent.container.protocol.BaseProtocol
import com.tencent.friend.R
import com.tencent.friend.protocol.SubscribeProtocol
import com.tencent.friend.protocol.UnsubscribeProtocol
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.toast.ToastUtil

class RemindServiceImpl : SubscribeReminder {

    override fun subscribe(context: Context, scene: String, subscribeScene: String, callback: () -> Unit) {
        MtaHelper.build("60458").modeId(3040).prop("status", "设置提醒").traceEvent()
        // The caller's callback is wrapped, so it never sees failures or the returned data.
        SubscribeProtocol(scene, subscribeScene).post(context, SubscribeCallback(callback))
    }

    override fun unsubscribe(context: Context, scene: String, targetScene: String, callback: () -> Unit) {
        MtaHelper.build("60458").modeId(3040).prop("status", "取消提醒").traceEvent()
        UnsubscribeProtocol(scene, targetScene).post(context, UnsubscribeCallback(callback))
    }

    private class SubscribeCallback(private val onSuccess: () -> Unit) : BaseProtocol.ProtocolCallback<String> {

        override fun onSuccess(data: String?, isFromCache: Boolean) {
            ToastUtil.show(R.drawable.icon_success, "成功订阅好友\n游戏上线提醒", false)
            onSuccess.invoke()
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            // On failure the server message is shown, falling back to a fixed text when it is
            // null; the caller's callback is not run.
            ToastUtil.show(R.drawable.notice, errMsg ?: "订阅失败", false)
        }
    }

    private class UnsubscribeCallback(private val onSuccess: () -> Unit) : BaseProtocol.ProtocolCallback<String> {

        override fun onSuccess(data: String?, isFromCache: Boolean) {
            ToastUtil.show(R.drawable.icon_success, "取消订阅成功", false)
            onSuccess.invoke()
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            ToastUtil.show(R.drawable.notice, errMsg ?: "取消订阅失败", false)
        }
    }
}
