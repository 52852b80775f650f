package com.tencent.qt.qtl.activity.mall.share

import com.tencent.tavcut.render.player.IPlayer

/** The page's player events, handed to the main thread: a ready source, and play status changes. */
internal class GoodsSharePlayerListener(private val activity: GoodsShareActivity) : IPlayer.PlayerListener {
    override fun onStatusChanged(status: IPlayer.PlayerStatus?, iPlayer: IPlayer) {
        status ?: return
        activity.runOnUiThread(GoodsShareActivity.PlayStatusTask(activity, status))
    }

    override fun onPlayerSourceReady(iPlayer: IPlayer) {
        activity.runOnUiThread(GoodsShareActivity.PlayerReadyTask(activity))
    }

    override fun onPositionChanged(currentDurationUs: Long, playerDurationUs: Long) {
    }
}
