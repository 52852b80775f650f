/*
 * Exposes MutableVideoPlayerView to React Native as RCTMutableVideoView. Props arrive through the
 * @ReactProp setters, imperative calls arrive through getCommandsMap and receiveCommand, and
 * player callbacks go back out as events. Each new view gets a VideoPlayerListener bound to the
 * UIManager's event dispatcher, which turns pause, start and stop callbacks into events tagged
 * with the view id. The vid, url and disableAutoRelease props are applied later through tasks
 * posted to the view, while paused, loop and the display props take effect at once.
 */
package com.tencent.zm.rn.business.packages.video

import com.facebook.infer.annotation.Assertions
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.tencent.common.log.Logger2
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener
import com.tencent.video_center.MutableVideoPlayerView
import com.tencent.video_center.TVKPlayerActivity

class MutableVideoViewManager : SimpleViewManager<MutableVideoPlayerView>() {

    override fun getName(): String {
        return REACT_CLASS
    }

    /**
     * If the UIManager module is missing, no listener is attached and this view sends no player
     * events.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): MutableVideoPlayerView {
        Logger2.info(TAG, "createViewInstance: ")
        val playerView = MutableVideoPlayerView(reactContext)
        val eventDispatcher = reactContext.getNativeModule(UIManagerModule::class.java)?.eventDispatcher
        if (eventDispatcher != null) {
            playerView.setMediaPlayerListener(VideoPlayerListener(playerView, eventDispatcher))
        }
        return playerView
    }

    /**
     * Posting defers the load until the view's message queue runs the task. SetVidTask ignores an
     * empty vid.
     */
    @ReactProp(name = "vid")
    fun setVid(playerView: MutableVideoPlayerView, vid: String) {
        Logger2.info(TAG, "setVid:$vid ")
        playerView.post(SetVidTask(vid, playerView))
    }

    /**
     * The url goes through the same loadVideo call used for vids, but with no empty check.
     */
    @ReactProp(name = "url")
    fun setUrl(playerView: MutableVideoPlayerView, url: String) {
        Logger2.info(TAG, "setUrl:$url ")
        playerView.post(SetUrlTask(playerView, url))
    }

    @ReactProp(name = "disableAutoRelease")
    fun disableAutoRelease(playerView: MutableVideoPlayerView, disableAutoRelease: Boolean) {
        Logger2.info(TAG, "disableAutoRelease:$disableAutoRelease ")
        playerView.post(DisableAutoReleaseTask(playerView, disableAutoRelease))
    }

    /**
     * true calls stop rather than pause. false calls loadVideo with getVid(), the same path as the
     * play command.
     */
    @ReactProp(name = "paused")
    fun setPaused(playerView: MutableVideoPlayerView, paused: Boolean) {
        Logger2.info(TAG, "setPaused: $paused")
        if (paused) {
            playerView.stop()
        } else {
            playerView.loadVideo(playerView.getVid())
        }
    }

    @ReactProp(name = "loop")
    fun setLoop(playerView: MutableVideoPlayerView, isLoop: Boolean) {
        Logger2.info(TAG, "setLoop: $isLoop")
        playerView.setLoopback(isLoop)
    }

    /**
     * The color string is handed to the player without any parsing here.
     */
    @ReactProp(name = "trackTintColor")
    fun setTrackTintColor(playerView: MutableVideoPlayerView, trackTintColor: String) {
        Logger2.info(TAG, "trackTintColor: $trackTintColor")
        playerView.setProgressColor(trackTintColor)
    }

    @ReactProp(name = "showMuteIcon")
    fun showMuteIcon(playerView: MutableVideoPlayerView, showMuteIcon: Boolean) {
        Logger2.info(TAG, "showMuteIcon: $showMuteIcon")
        playerView.setVoiceSwitchVisible(showMuteIcon)
    }

    @ReactProp(name = "showDuration")
    fun showDuration(playerView: MutableVideoPlayerView, showDuration: Boolean) {
        Logger2.info(TAG, "showDuration: $showDuration")
        playerView.setTimeVisible(showDuration)
    }

    /**
     * Maps each native event name to the JavaScript prop that receives it, for example topPaused
     * to onVideoPaused. A direct event reaches JavaScript only if its name matches a key here.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
        return MapBuilder.of(
                "topStartPlay", MapBuilder.of("registrationName", "onVideoStartPlay"),
                "topPaused", MapBuilder.of("registrationName", "onVideoPaused"),
                "topComplete", MapBuilder.of("registrationName", "onVideoPlayCompleted"),
                "topEnterFullScreed", MapBuilder.of("registrationName", "onVideoEnterFullScreen"),
                "topExitFullScreed", MapBuilder.of("registrationName", "onVideoExitFullScreen")
        )
    }

    /**
     * commandId values come from getCommandsMap, so a JavaScript pause call arrives here as 3. Ids
     * with no matching branch fall into the empty else.
     */
    override fun receiveCommand(root: MutableVideoPlayerView, commandId: Int, args: ReadableArray?) {
        super.receiveCommand(root, commandId, args)
        Assertions.assertNotNull(root)
        when (commandId) {
            COMMAND_START_PLAY -> {
                Logger2.info(TAG, "receiveCommand: COMMAND_START_PLAY")
                root.loadVideo(root.getVid())
            }
            COMMAND_REPLAY -> Logger2.info(TAG, "receiveCommand: COMMAND_REPLAY")
            COMMAND_PAUSE -> {
                Logger2.info(TAG, "receiveCommand: COMMAND_PAUSE")
                root.pause()
            }
            COMMAND_STOP -> {
                Logger2.info(TAG, "receiveCommand: COMMAND_STOP")
                root.stop()
            }
            COMMAND_DESTROY -> {
                Logger2.info(TAG, "receiveCommand: COMMAND_DESTROY")
                root.resume()
            }
            // Full screen is closed only when the top activity is a TVKPlayerActivity. Otherwise
            // nothing happens.
            COMMAND_EXIT_FULL_SCREEN -> {
                Logger2.info(TAG, "receiveCommand: COMMAND_EXIT_FULL_SCREEN")
                val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                if (activity is TVKPlayerActivity) {
                    activity.finish()
                }
            }
            // Launches a separate TVKPlayerActivity with this view's current vid. The inline
            // player is not stopped here.
            COMMAND_ENTER_FULL_SCREEN -> {
                Logger2.info(TAG, "receiveCommand: COMMAND_ENTER_FULL_SCREEN")
                TVKPlayerActivity.launch(root.context, root.getVid())
            }
            else -> {
            }
        }
    }

    override fun getCommandsMap(): Map<String, Int>? {
        return MapBuilder.of(
                "play", COMMAND_START_PLAY,
                "replay", COMMAND_REPLAY,
                "pause", COMMAND_PAUSE,
                "stop", COMMAND_STOP,
                "close", COMMAND_DESTROY,
                "enterFullScreen", COMMAND_ENTER_FULL_SCREEN,
                "exitFullScreen", COMMAND_EXIT_FULL_SCREEN
        )
    }

    /**
     * Events carry playerView.id, the React tag, which is how JavaScript routes them to this
     * view's handlers.
     */
    class VideoPlayerListener(private val playerView: MutableVideoPlayerView,
                              private val eventDispatcher: EventDispatcher) : MediaPlayerListener {


        override fun onStartBuffering() {
            Logger2.info(TAG, "onStartBuffering: ")

        }

        override fun onEndBuffering() {
            Logger2.info(TAG, "onEndBuffering: ")
        }

        override fun onRenderFirstFrame(vid: String, url: String) {
            Logger2.info(TAG, "onRenderFirstFrame: [" + vid + "," + url + "]")
        }

        /**
         * Stops the player once playback ends. No completion event is dispatched from this
         * callback.
         */
        override fun onCompletion(vid: String, url: String, finished: Boolean) {
            Logger2.info(TAG, "onCompletion: [" + vid + "," + url + "," + finished + "]")
            playerView.stop()
        }

        override fun onPauseAction(action: String) {
            Logger2.info(TAG, "onPauseAction: $action")
            eventDispatcher.dispatchEvent(VideoPausedEvent(playerView.id))
        }

        override fun onStartAction(action: String) {
            Logger2.info(TAG, "onStartAction: $action")
            eventDispatcher.dispatchEvent(VideoStartEvent(playerView.id))
        }

        override fun onStopAction(action: String) {
            Logger2.info(TAG, "onStopAction: $action")
            eventDispatcher.dispatchEvent(VideoStopEvent(playerView.id))
        }

        override fun onPlayNext() {
            Logger2.info(TAG, "playNext: ")
        }
    }

    /**
     * REACT_CLASS is the component name that JavaScript uses to require this native view.
     */
    companion object {
        private const val REACT_CLASS = "RCTMutableVideoView"
        private const val TAG = "MutableVideoViewManager"

        private const val COMMAND_START_PLAY = 1
        private const val COMMAND_REPLAY = 2
        private const val COMMAND_PAUSE = 3
        private const val COMMAND_STOP = 4
        private const val COMMAND_DESTROY = 5
        private const val COMMAND_ENTER_FULL_SCREEN = 6
        private const val COMMAND_EXIT_FULL_SCREEN = 7
    }
}
