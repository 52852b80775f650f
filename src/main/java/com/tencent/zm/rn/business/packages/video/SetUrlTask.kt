/*
 * A deferred task, posted by the view manager, that loads the given url into the player when it
 * runs.
 */
package com.tencent.zm.rn.business.packages.video

import com.tencent.video_center.MutableVideoPlayerView

internal class SetUrlTask(private val playerView: MutableVideoPlayerView, private val url: String) : Runnable {

    override fun run() {
        playerView.loadVideo(url)
    }
}
