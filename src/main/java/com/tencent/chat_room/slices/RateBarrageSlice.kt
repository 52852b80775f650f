/*
 * Shows rate barrages pushed over the live link inside a container passed to bindContainer, and
 * switches the chat room tab named by a barrage when it is clicked. Pushes are parsed into
 * RateBarrage items and queued. showBarrage takes one fresh item and hands it to the view, and the
 * view's exit listener calls showBarrage again, so items play one after another. Barrages can only
 * be displayed after bindContainer has created the view; binding also tries to show a queued item
 * at once.
 */
package com.tencent.chat_room.slices

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.event.LiveLinkPushEvent
import com.tencent.chat_room.rate.RateBarrage
import com.tencent.chat_room.rate.RateBarrageDebugPanel
import com.tencent.chat_room.rate.RateBarrageQueue
import com.tencent.chat_room.rate.RateBarrageView
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import org.greenrobot.eventbus.Subscribe

class RateBarrageSlice : BaseChatRoomSlice() {

    private var container: ViewGroup? = null
    private var barrageView: RateBarrageView? = null
    private val barrageQueue = RateBarrageQueue()

    fun bindContainer(container: ViewGroup?) {
        // A null container stores null and leaves any existing barrage view in place, because
        // setupBarrage returns early.
        this.container = container
        setupBarrage(container)
    }

    @Subscribe
    fun liveLinkPushReceive(event: LiveLinkPushEvent?) {
        if (event == null || event.type != "rate_barrage") {
            return
        }

        Logger2.info(TAG, "receive rate barrage push: ${event.payload}")

        val content = event.param("content")
        // A missing or non-numeric rate falls back to 0.0.
        val rate = event.param("rate").toDoubleOrNull() ?: 0.toDouble()
        val selectedTabKey = event.param("selectTabKey")

        val rateBarrage = RateBarrage(
            content = content,
            rate = rate,
            selectedTabKey = selectedTabKey
        )

        barrageQueue.addBarrage(rateBarrage)

        // Every push polls right away; this slice does not check isShowing first.
        showBarrage(barrageView)
    }

    private fun setupBarrage(container: ViewGroup?) {
        container ?: return

        barrageView = createBarrageView(container)

        addDebugPanel(container)

        showBarrage(barrageView)
    }

    private fun showBarrage(barrageView: RateBarrageView?) {
        // When pollFresh returns null nothing is shown, and with no view the polled item is not
        // displayed.
        barrageQueue.pollFresh()?.let { barrage ->
            barrageView?.showRateBarrage(
                barrage,
                false
            )
        }
    }

    private fun createBarrageView(container: ViewGroup): RateBarrageView {
        return RateBarrageView(container.context).apply {
            visibility = View.GONE
            // The view passes itself, so the next item goes to the same view.
            onExitListener = {
                showBarrage(this)
            }
            onCLickedListener = { view, rateBarrage ->
                onRateBarrageClicked(view, rateBarrage)
            }

            // The container is cleared first, so it holds only this view plus a debug panel added
            // afterwards.
            container.removeAllViews()
            container.addView(this)
        }
    }

    private fun addDebugPanel(parent: ViewGroup) {
        // The debug panel shares this queue and appears only in debug builds.
        if (AppConfig2.isDebug().not()) {
            return
        }

        parent.run {
            RateBarrageDebugPanel(context).also {
                it.setQueue(barrageQueue)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                lp.topMargin = ConvertUtils.dp2px(110f)
                addView(it, lp)
            }
        }
    }

    private fun onRateBarrageClicked(view: View, rateBarrage: RateBarrage?) {
        Logger2.info(TAG, "onRateBarrageClicked: $rateBarrage")

        // A barrage without a tab key selects the "" tab; if no TabSlice is found through the
        // view's context, nothing happens.
        ChatRoomActivity.getSlice(view.context, TabSlice::class.java)
            ?.setSelectedTab(rateBarrage?.selectedTabKey ?: "")
    }

    companion object {
        private const val TAG = "RateBarrageDelegate"
    }
}
