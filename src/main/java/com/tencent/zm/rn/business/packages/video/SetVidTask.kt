/*
 * A deferred task, posted by the view manager, that loads the given vid into the player when it
 * runs. An empty vid starts no load.
 */
package com.tencent.zm.rn.business.packages.video

import android.text.TextUtils

import com.tencent.video_center.MutableVideoPlayerView

internal class SetVidTask(private val vid: String, private val playerView: MutableVideoPlayerView) : Runnable {

    override fun run() {
        if (!TextUtils.isEmpty(vid)) {
            playerView.loadVideo(vid)
        }
    }
}
