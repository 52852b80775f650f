/*
 * A deferred task, posted by the view manager, that passes the flag to the player's
 * setUiControllerEnabled when run.
 */
package com.tencent.zm.rn.business.packages.video

import com.tencent.video_center.MutableVideoPlayerView

internal class DisableAutoReleaseTask(private val playerView: MutableVideoPlayerView, private val disableAutoRelease: Boolean) : Runnable {

    override fun run() {
        playerView.setUiControllerEnabled(disableAutoRelease)
    }
}
