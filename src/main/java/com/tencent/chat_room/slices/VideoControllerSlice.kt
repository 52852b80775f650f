/*
 * Runs the chat room's video player for its activity. onCreate binds the empty-state views, builds
 * a ChatRoomVideoController from roomInfo and stateModel, wires its callbacks, starts playback and
 * passes the controller to VideoHolderSlice. The lifecycle methods then drive the controller: the
 * network listener is live from onStart to onStop, onResume resumes stopped playback, onStop
 * refreshes the video unless background play is switched on, and onDestroy releases the
 * controller. The controller calls back through OrientationCallback to show or hide the no-video
 * views and to request screen orientations, which can start the OrientationController sensor
 * listener.
 */
package com.tencent.chat_room.slices

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.CollectionUtils
import com.tencent.chat_room.ChatRoomVideoController
import com.tencent.chat_room.OrientationController
import com.tencent.chat_room.R
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.event.RetryEnterRoomEvent
import com.tencent.chat_room.manager.PlayerManager
import com.tencent.chat_room.video.PlayStateListener
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.click.SafeClickListener
import org.greenrobot.eventbus.Subscribe

class VideoControllerSlice : BaseChatRoomSlice() {

    // 无视频/频道
    private var noVideoView: View? = null

    private var fullScreenLayout: RelativeLayout? = null

    // 视频控制器
    private var videoController: ChatRoomVideoController? = null

    private var orientationDetector: OrientationController? = null
    /**
     * Passed to the controller on construction; while true, showNoVideoView finishes the activity
     * in portrait instead of restoring the room.
     */
    private var shouldFinishOnExit: Boolean = false

    private var emptyLoadButton: TextView? = null
    private var noLivingArea: ViewGroup? = null

    /**
     * One instance is kept so that the callback registered with the controller is the same object
     * initChatRoom calls directly.
     */
    private val orientationCallback = OrientationCallback()

    /**
     * Only a reconnect reaches the controller, with the new network type; a disconnect is only
     * logged.
     */
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            Logger2.d(LOG_TAG, "网络连接断开")
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            Logger2.d(LOG_TAG, "网络连接恢复")
            getVideoController()?.onNetworkConnected(networkType)
        }
    }


    /**
     * bindViews must run before initChatRoom, because initChatRoom can call onPlaybackStopped,
     * which touches noVideoView. notifyLandscapeIfNeeded must come after, since it needs the
     * controller.
     */
    override fun onCreate() {
        super.onCreate()
        chatActivity?.let { ct ->
            bindViews(ct)
            initChatRoom(ct)
            notifyLandscapeIfNeeded()
            // Tied to the activity's lifecycle; each event pushes title and real_chat_id into the
            // controller, or null when the event or its rsp is null.
            promoteModel?.chatRoomEvent?.observe(ct, object : Observer<ChatRoomEvent?> {
                override fun onChanged(t: ChatRoomEvent?) {
                    updateRoomInfo(t)
                }

                private fun updateRoomInfo(t: ChatRoomEvent?) {
                    videoController?.setTitle(t?.rsp?.title)
                    videoController?.setMatchId(t?.rsp?.real_chat_id)
                    Logger2.i(LOG_TAG, "设置MatchId")
                }
            })
        }
    }

    fun getVideoController(): ChatRoomVideoController? {
        return videoController
    }

    override fun onStart() {
        super.onStart()
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
    }

    override fun onResume() {
        super.onResume()
        // Comparing with false also skips the call when videoController is null, because null ==
        // false is false.
        if (videoController?.isPlaying == false) {
            videoController?.play()
        }

    }


    override fun onRotationChanged(land: Boolean) {
        super.onRotationChanged(land)
        if (land) {
            Logger2.i(LOG_TAG, "横屏通知")
            videoController?.setLandscape(true)

            // The first icon in MsgIconSlice's wrapper list is sent with url_pre; a missing slice,
            // a missing wrapper or an empty list clears the icon with nulls.
            val msgIconSlice = this.getSlice(
                MsgIconSlice::class.java
            )
            val iconWrapper =
                msgIconSlice?.msgIconWrapper
            if (videoController != null && iconWrapper != null && CollectionUtils.isNotEmpty(
                    iconWrapper.list
                )
            ) {
                videoController?.setMsgIcon(iconWrapper.url_pre, iconWrapper.list[0])
            } else {
                videoController?.setMsgIcon(null, null)
            }
        } else {
            Logger2.i(LOG_TAG, "竖屏通知")
            videoController?.setLandscape(false)
        }
    }

    // 全屏时先退出全屏并消费该事件
    override fun isLandscapeAllowed(): Boolean {
        // Copied into a local val so that the null check smart-casts the mutable property.
        val videoController = this@VideoControllerSlice.videoController
        if (videoController != null && videoController.isFullScreen) {
            videoController.exitFullScreen(true)
            return true
        }
        return super.isLandscapeAllowed()
    }

    override fun onStop() {
        super.onStop()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        // The key ends with the numeric uin, so the switch is per user, and it defaults to true
        // when nothing is stored; only an explicit false refreshes the video on stop.
        val isOpen = CacheManager.getInstance()
            .get("play_background_switch" + AppContext.getNumericUin(), true)
        if (!isOpen) {
            videoController?.refreshVideo()
        } else {
            Logger2.d(LOG_TAG, "开启后台播放")
            MtaHelper.traceEvent("61138", 81000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The message list is emptied before release, and the sensor listener is then disabled
        // only if it was ever created.
        videoController?.setMessages(ArrayList())
        videoController?.release()
        orientationDetector?.disable()
    }

    private inner class OrientationCallback : ChatRoomVideoController.OrientationCallback {

        override fun onOrientationChanged(landscape: Boolean) {
            showNoVideoView(landscape)
        }

        override fun onPlaybackStopped() {
            hideNoVideoView()
        }

        // 当前方向与目标不一致时请求目标方向，并重新启动方向监听
        override fun alignOrientation(landscape: Boolean) {
            // The parameter is compared with isPort, and true requests PORTRAIT, so it acts as
            // "target is portrait". For example, in portrait with landscape=false the two differ
            // and LANDSCAPE is requested.
            val isPort = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            if (isPort != landscape) {
                Logger2.i(LOG_TAG, "方向不一致，启动陀螺仪，目前是竖屏:$isPort" + "目标是竖屏$landscape")
                chatActivity?.let {
                    it.requestedOrientation =
                        if (landscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                // Posted to the main looper, so the sensor listener starts in a later message,
                // after the orientation request has been issued.
                Handler(Looper.getMainLooper()).post { this@VideoControllerSlice.startOrientationListener() }
            }
        }

        /**
         * Landscape is forced directly. A portrait request is not applied; instead it starts the
         * sensor listener, and only when system auto-rotate is on.
         */
        override fun onRotateRequest(land: Boolean) {
            if (land) {
                chatActivity?.let {
                    it.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } else if (isAutoRotateEnabled) {
                startOrientationListener()
            }
        }
    }

    /**
     * Holds the activity so that the controller can close it through this callback.
     */
    private class ActivityFinishListener(private val activity: ChatRoomActivity) :
        ChatRoomVideoController.ActivityFinishCallback {
        override fun finishActivity() {
            activity.finish()
        }
    }

    @TopicSubscribe(topic = "video_open_event")
    fun handleAnchorChatRoomOpen() {
        // Fired by the video_open_event topic; reloads the controller's video.
        videoController?.refreshVideo()
    }

    @Subscribe
    fun onRetryEnterRoomMsgEvent(retryEnterRoomEvent: RetryEnterRoomEvent?) {
        Logger2.d(LOG_TAG, "onRetryEnterRoomMsgEvent, refresh view model")
        // Triggers the same reload as the empty-state retry button.
        promoteModel?.reload()
    }

    private fun bindViews(activity: ChatRoomActivity) {
        emptyLoadButton = activity.findViewById<TextView>(R.id.empty_load_bth)
        noVideoView = activity.findViewById<View>(R.id.no_video_area)
        fullScreenLayout = activity.findViewById<RelativeLayout>(R.id.full_screen_layout)
        emptyLoadButton?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                promoteModel?.reload()
            }
        })
        addNoLivingView(activity)
    }

    private fun addNoLivingView(activity: ChatRoomActivity) {
        // Inflated without a parent and added to no_living_area afterwards; if that area is not
        // found, the view is never attached.
        val noLivingView = View.inflate(activity, R.layout.anchor_player_no_living_view, null)
        ImageLoader3.loadResource(
            activity,
            R.drawable.tv_snow,
            noLivingView.findViewById<ImageView>(R.id.iv_tv_show)
        )
        val ivNo = noLivingView.findViewById<View>(R.id.no_living_icon) as ImageView
        val tvNo = noLivingView.findViewById<View>(R.id.tv_no_living_des) as TextView
        ivNo.setImageResource(R.drawable.empty_hint_icon)
        tvNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvNo.setText("节目尚未开始，请稍后再来")
        noLivingArea = activity.findViewById<ViewGroup>(R.id.no_living_area)
        noLivingArea?.addView(noLivingView)
    }

    private fun initChatRoom(activity: ChatRoomActivity) {
        var containerView = activity.findViewById<View>(R.id.chatroom_container)
        // liveId and roomId may be null here. The flag is passed as it stands at creation, so
        // later changes to shouldFinishOnExit are not seen by the constructor.
        videoController = ChatRoomVideoController(activity,
            stateModel,
            containerView,
            roomInfo?.liveId,
            roomInfo?.roomId,
            QT_VIDEO_NAME, shouldFinishOnExit)
        videoController?.setTitle(roomInfo?.title)
        videoController?.setOnVideoClick(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the video switches the controller to landscape.
                getVideoController()?.setLandscape(true)
            }

        })
        videoController?.setOrientationCallback(orientationCallback)
        videoController?.setActivityFinishCallback(ActivityFinishListener(activity))
        // Play state goes to PlayerManager, keyed by the context's hash code, with null room or
        // chat ids sent as empty strings; nothing is reported when context is null.
        videoController?.setPlayStateListener(object:PlayStateListener{
            override fun onPlayStateChanged(playing: Boolean) {
                Logger2.i(LOG_TAG, "上报视频播放情况，场景-noticePlayStateChange:$playing")
                val ctx = context
                if (ctx != null) {
                    if (playing) {
                        PlayerManager.play(ctx.hashCode(), roomInfo?.roomId
                            ?: "", roomInfo?.chatId ?: "",
                            "livelink", true)
                    } else {
                        PlayerManager.stop()
                    }
                }
            }
        })
        if (shouldFinishOnExit) {
            orientationCallback.onPlaybackStopped()
        }

        // Playback starts only after every callback above is set, so the first state changes reach
        // them.
        if (videoController?.isPlaying == false) {
            videoController?.play()
        }

        val videoHolderSlice = this.getSlice(
            VideoHolderSlice::class.java
        )
        // VideoHolderSlice receives this same controller, if that slice exists.
        videoHolderSlice?.setVideoController(videoController)
    }

    private fun notifyLandscapeIfNeeded() {
        // Only landscape is pushed; a portrait start sends nothing to the controller.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoController?.setLandscape(true)
        }
    }

    private fun startOrientationListener() {
        if (!isAutoRotateEnabled) {
            Logger2.i(LOG_TAG, "旋转开关关闭，不启动陀螺仪")
            return
        }
        // Created once with SENSOR_DELAY_NORMAL and reused on later calls; it is enabled only when
        // the device can detect orientation.
        if (orientationDetector == null) {
            orientationDetector =
                OrientationController(context, SensorManager.SENSOR_DELAY_NORMAL)
        }
        if (orientationDetector != null && (orientationDetector?.canDetectOrientation() == true)) {
            orientationDetector?.enable()
        } else {
            Logger2.i(LOG_TAG, "Can't Detect Orientation")
        }
    }

    private val isAutoRotateEnabled: Boolean
        get() {
            // Read fresh on every access. Any nonzero ACCELEROMETER_ROTATION means enabled; a null
            // context or a missing setting gives false.
            var autoRotate = false
            if (context != null) {
                try {
                    autoRotate = Settings.System.getInt(
                        context!!.contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 0
                } catch (e: Settings.SettingNotFoundException) {
                    Logger2.e(e)
                }
            }
            return autoRotate
        }

    private fun hideNoVideoView() {
        val fragmentHolder = this.getSlice(
            FragmentHolder::class.java
        )
        // The fragment's room is hidden before the no-video view is removed, and an event is
        // traced each time.
        if (fragmentHolder != null) {
            val fragment = fragmentHolder.fragment
            fragment?.hideRoom()
        }
        if (noVideoView != null) {
            noVideoView?.visibility = View.GONE
        }
        MtaHelper.traceEvent("61139", 81000)
    }

    private fun showNoVideoView(landscape: Boolean) {
        if (noVideoView != null) {
            noVideoView?.visibility = View.VISIBLE
        }
        if (fullScreenLayout != null) {
            fullScreenLayout?.visibility = View.GONE
        }
        // Showing the view and hiding the full-screen layout happen first. In portrait with the
        // flag set, the activity finishes and the method returns before the room is shown or the
        // controller restored.
        if (shouldFinishOnExit && !landscape) {
            chatActivity?.finish()
            return
        }
        val fragmentHolder = this.getSlice(
            FragmentHolder::class.java
        )
        if (fragmentHolder != null) {
            val fragment =
                fragmentHolder.fragment
            fragment?.showRoom()
        }

        // Cleared after the first restore, so later calls never finish the activity.
        shouldFinishOnExit = false

        videoController?.restore()
    }

    companion object {
        private const val LOG_TAG = "VideoControllerSlice"
        private const val QT_VIDEO_NAME = "qt"
    }
}
