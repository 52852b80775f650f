package com.tencent.zm.rn.business.packages.video

import android.os.SystemClock
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * The player events MutableVideoViewManager sends to JS, by the native names its exported event
 * map gives: a stop ends playback, so it reaches JS as the completion event.
 */
abstract class VideoEvent(viewId: Int, private val name: String) : Event<VideoEvent>(viewId, SystemClock.uptimeMillis()) {
    override fun getEventName(): String = name

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap())
    }
}

class VideoStartEvent(viewId: Int) : VideoEvent(viewId, "topStartPlay")

class VideoPausedEvent(viewId: Int) : VideoEvent(viewId, "topPaused")

class VideoStopEvent(viewId: Int) : VideoEvent(viewId, "topComplete")
