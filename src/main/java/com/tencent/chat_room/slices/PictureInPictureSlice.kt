/*
 * Handles the chat room's picture-in-picture mode. While the activity is in PiP, it listens for
 * broadcasts from the PiP window's action button and mutes or unmutes the video controller. It
 * then swaps that button so its next tap sends the opposite command. Lifecycle callbacks keep the
 * receiver registered only during PiP and clear the cached "pip_chatroom_state" flag on resume and
 * stop. When stopped while inPipState is set, the slice reports how long PiP lasted, finishes the
 * activity and posts "close_pip_chatroom".
 */
package com.tencent.chat_room.slices

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.chat_room.R
import com.tencent.chat_room.config.FeatureSwitch
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties

/**
 * 画中画实现逻辑
 *
 */
class PictureInPictureSlice : BaseChatRoomSlice() {
    /**
     * Guards the register and unregister helpers, so the receiver is registered at most once and
     * unregistered only when it is registered.
     */
    private var receiverRegistered: Boolean = false
    /**
     * Read by onResume and onStop; cleared by onResume, either directly or through resetPipState.
     */
    private var inPipState: Boolean = false
    private var noVideoArea: View? = null
    private var fullScreenLayout: RelativeLayout? = null

    //画中画
    val broadcastType: String = "media_control"//广播类型
    val controlTypeKey: String = "pip_control_type"//intent中控制类型的key

    /**
     * Sent under controlTypeKey and also used as the PendingIntent request code, so the mute and
     * unmute actions get distinct PendingIntents.
     */
    private val muteControlType = 1 //静音的广播类型
    private val unmuteControlType = 2//恢复静音的广播类型

    /**
     * setActions and setPictureInPictureParams run only when this builder is non-null; otherwise
     * updatePipActions leaves the PiP window unchanged.
     */
    private var pipParamsBuilder: PictureInPictureParams.Builder? = null//安卓8.0新特性
    /**
     * reportPipDuration reports nothing unless this is above zero.
     */
    private var pipStartTime: Long = 0L//进入画中画的时间戳

    override fun onCreate() {
        super.onCreate()
        // Views are looked up once here; leaving PiP later toggles their visibility and skips
        // whichever is missing.
        chatActivity?.apply {
            noVideoArea = findViewById(R.id.no_video_area)
            fullScreenLayout = findViewById(R.id.full_screen_layout)
        }

    }

    override fun onResume() {
        super.onResume()
        // Either branch leaves inPipState false and the cached chat-room flag false.
        if (isPipSwitchEnabled() && inPipState) {
            resetPipState()
        } else {
            inPipState = false
            CacheManager.getInstance().put("pip_chatroom_state", false, 5)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        Logger2.error("dirk_pip", "onPictureInPictureModeChanged，isInPictureInPictureMode：${isInPictureInPictureMode}")

        Logger2.error("dirk_pip", "onPictureInPictureModeChanged，topActivity：${ActivityUtils.getTopActivity()}")
        // The receiver lives only while in PiP, because the action button exists only there.
        if (isInPictureInPictureMode) {
            registerPipReceiver()
        } else {
            // Leaving PiP unregisters the receiver and unmutes, so a mute set from the PiP button
            // does not carry over to normal playback.
            unregisterPipReceiver()
            // 退出pip时恢复声音
            getSlice<VideoControllerSlice>(VideoControllerSlice::class.java)?.
                    getVideoController()
                    ?.setVoiceMuted(false)
            noVideoArea?.visibility = View.VISIBLE
            fullScreenLayout?.visibility = View.GONE


        }

    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger2.debug("PipModeSlice", "进入_onStop：pipState:${chatActivity?.isInPictureInPictureMode}")
        }
        /**
         * 设置关闭画中画聊天室的标志
         */
        CacheManager.getInstance().put("pip_chatroom_state", false, 5)
        // Stopping while in PiP ends the chat room; the duration is reported before finish so the
        // report still has roomInfo.
        if (inPipState) {//是画中画状态
            Logger2.info("PipModeSlice", " --mPipState-->outPicReport()")
            reportPipDuration()
            chatActivity?.finish()
            EventCenter.getInstance().post("close_pip_chatroom")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers destruction while still in PiP; the registered flag makes a repeated call a
        // no-op.
        unregisterPipReceiver()
    }

    /**
     * 接收画中画控制按钮发出的广播，并作出响应
     */
    private val pipReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger2.error("dirk_pip", "收到intent：$intent")

            // Only broadcasts carrying broadcastType as their action go on to the mute logic.
            if (intent.action !== broadcastType) {
                return
            }

            Logger2.error("dirk_pip", "收到intent_control：${intent.getIntExtra(controlTypeKey, 0)}")
            // A missing extra defaults to 1, which equals muteControlType, so such an intent
            // mutes.
            if (muteControlType == intent.getIntExtra(controlTypeKey, 1)) {
                setMuted(true)
            } else if (unmuteControlType == intent.getIntExtra(controlTypeKey, 1)) {
                setMuted(false)
            }

        }
    }

    private fun registerPipReceiver() {
        pipReceiver?: return
        if (!receiverRegistered) {
            receiverRegistered = true
            context?.registerReceiver(pipReceiver, IntentFilter(broadcastType))
        }
    }

    private fun unregisterPipReceiver() {
        pipReceiver?: return
        if (receiverRegistered) {
            chatActivity?.unregisterReceiver(pipReceiver)
            receiverRegistered = false
        }
    }

    private fun setMuted(muted: Boolean) {
        getSlice<VideoControllerSlice>(VideoControllerSlice::class.java)?.
                getVideoController()
                ?.setVoiceMuted(muted)

        // Example: muted = true shows the close-voice icon and makes the button send 2
        // (unmuteControlType), so the next tap unmutes.
        if (muted) {
            //关闭画中画图标的状态，由“关闭声音”切换为“打开声音”
            updatePipActions(
                R.drawable.video_close_voice_white,
                broadcastType,
                "",
                unmuteControlType,
                unmuteControlType
            )
        } else {
            //开启画中画画面的声音
            updatePipActions(
                R.drawable.video_open_voice_white,
                broadcastType,
                "",
                muteControlType,
                muteControlType
            )
        }
    }

    /**
     * 设置画中画右下角的Actionicon，更新控制按钮
     */
    fun updatePipActions(iconResId: Int, action: String?, desc: String?, controlType: Int, requestCode: Int) {
        // A fresh list replaces any earlier action, so the PiP window shows exactly one button.
        val actions = ArrayList<RemoteAction>()

        val intent = Intent(action)
        intent.putExtra(controlTypeKey, controlType)//设置广播类型
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0)
        val icon: Icon
        // RemoteAction and setPictureInPictureParams need API 26; below that only the
        // PendingIntent is created.
        if (Build.VERSION.SDK_INT >= 26) {//只有android8.0才支持在画中画模式右下角显示操作icon
            icon = Icon.createWithResource(context, iconResId)
            actions.add(RemoteAction(icon, desc!!, desc, pendingIntent))
            pipParamsBuilder?.apply {
                setActions(actions)
            }
            pipParamsBuilder?.build()?.apply {
                chatActivity?.setPictureInPictureParams(this)
            }
        }
    }

    /**
     * pip是否开启
     * 动态设置决定是否开启画中画
     */
    private fun isPipSwitchEnabled(): Boolean {
        // The per-user switch is keyed by user id and defaults to true. Example: feature switch on
        // and nothing cached gives true; feature switch off always gives false.
        val ret = if (FeatureSwitch.isPipEnabled()) {
            CacheManager.getInstance().get(
                "pic_in_pic_switch${AppContext.getUserId()}"
                , true
            ) as Boolean
        } else {
            false
        }

        Logger2.debug("dirk_pip", "pip检测到状态：$ret")
        return ret
    }

    /**
     * 重置画中画状态
     */
    private fun resetPipState() {
        inPipState = false
        CacheManager.getInstance().put("pip_chatroom_state", false, 5)
    }

    /**
     * 画中画退出时间统计
     */
    private fun reportPipDuration() {
        if (pipStartTime > 0) {
            // Milliseconds since pipStartTime; for example, a start of 1000 and a current time of
            // 61000 give "60000".
            val duration = System.currentTimeMillis() - pipStartTime
            val sp = SafeProperties()
            sp.setProperty("roomid", roomInfo?.roomId)
            sp.setProperty("duration", duration.toString() + "")
            sp.setProperty("playType", "pip")
            MtaHelper.traceEvent("61147", 3110, sp)
        }
    }

    companion object

}
