/*
 * Shows rate barrages pushed over the live link in a landscape container, and opens a full-screen
 * fragment when one is clicked. Pushes arrive in liveLinkPushReceive and go into a
 * RateBarrageQueue. One RateBarrageView, created on the first push, takes the next fresh item
 * whenever it is idle or its onExitListener fires. In onCreate the full-screen flag and the
 * barrage switch are combined, so the container is shown and playback resumed only in full screen
 * with a non-zero switch ratio. A player score dialog is held weakly so it can be dismissed on
 * rotation to portrait or before another is shown.
 */
package com.tencent.chat_room.slices

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat_room.R
import com.tencent.chat_room.event.LiveLinkPushEvent
import com.tencent.chat_room.rate.PlayerScoreLandscapeContainerDialog
import com.tencent.chat_room.rate.RateBarrage
import com.tencent.chat_room.rate.RateBarrageDebugPanel
import com.tencent.chat_room.rate.RateBarrageQueue
import com.tencent.chat_room.rate.RateBarrageView
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.kit.dsl.combineLatest
import com.tencent.kit.dsl.setVisibleOrGone
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class RateBarrageLandscapeSlice : BaseChatRoomSlice() {
    companion object {
        private const val TAG = "RateLandscapeBarrageDel"
    }

    private var barrageLandscapeContainer: FrameLayout? = null
    private var fullScreenLayout: ViewGroup? = null
    private var barrageView: RateBarrageView? = null

    private val barrageQueue = RateBarrageQueue()

    /**
     * Held weakly so the slice does not itself keep a dialog reachable; it starts empty, so get()
     * yields null until showPlayerScoreDialog has run.
     */
    private var dialogRef: WeakReference<DialogFragment> = WeakReference(null)

    override fun onCreate() {
        super.onCreate()

        chatActivity?.apply {
            barrageLandscapeContainer =
                findViewById(R.id.chat_room_rate_barrage_landscape_container)
            fullScreenLayout = findViewById(R.id.full_screen_layout)

            // If either LiveData is missing, the observer is never attached and the container
            // keeps the visibility the layout gives it.
            val fullScreenData = stateModel?.isFullScreen ?: return@apply
            val barrageSwitchData = stateModel?.rateBarrageSwitch ?: return@apply
            fullScreenData.combineLatest(
                barrageSwitchData
            ) { isFullMode, barrageSwitch ->
                return@combineLatest (isFullMode == true && barrageSwitch?.ratio != 0.0f).apply {
                    Logger2.info(
                        TAG,
                        "isFullMode: $isFullMode, barrageSwitch: $barrageSwitch, isShowRateBarrage: $this"
                    )
                }
            }
                .observe(this, Observer<Boolean> { showRateBarrage ->
                    barrageLandscapeContainer?.setVisibleOrGone(showRateBarrage)

                    // Becoming visible takes the next item from the queue; it is taken even while
                    // barrageView is still null.
                    if (showRateBarrage) {
                        showNextBarrage()
                    } else {
                        barrageView?.stopAndHide()
                    }
                })
        }
    }

    override fun onRotationChanged(isLandscape: Boolean) {
        super.onRotationChanged(isLandscape)
        // Leaving landscape dismisses any score dialog; dismissAllowingStateLoss avoids the
        // state-loss exception a plain dismiss can throw after state is saved, and any other
        // failure is only printed.
        if (isLandscape.not()) {
            try {
                dialogRef.get()?.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe
    fun liveLinkPushReceive(event: LiveLinkPushEvent?) {
        // Only pushes typed "rate_barrage" are handled; a null event or any other type is ignored.
        if (event == null || event.type != "rate_barrage") {
            return
        }
        Logger2.info(TAG, "receive rate barrage push: ${event.payload}")
        val content = event.param("content")
        // A missing or non-numeric rate becomes 0.0; for example "4.5" gives 4.5 and "abc" gives
        // 0.0.
        val rate = event.param("rate").toDoubleOrNull() ?: 0.toDouble()
        val intent = event.param("intent")

        val rateBarrage = RateBarrage(
            content = content,
            rate = rate,
            intent = intent
        )

        barrageQueue.addBarrage(rateBarrage)

        // The view is built on the first push, not in onCreate.
        if (barrageView == null) {
            createBarrageView()
        }

        // Playback starts only when nothing is on screen; otherwise the new item waits until
        // onExitListener pulls it.
        if (barrageView?.isShowing() != true) {
            showNextBarrage()
        }
    }

    fun stopBarrage() {
        barrageView?.resumeSlide()
    }

    fun showPlayerScoreDialog(uri: Uri) {
        chatActivity?.apply {
            // A fragment dialog cannot be shown on a finishing or destroyed activity, so the call
            // is dropped.
            if (isFinishing || isDestroyed) {
                return
            }

            try {
                // Any previous dialog is closed first, so at most one dialog is tracked at a time.
                dialogRef.get()?.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val dialog = PlayerScoreLandscapeContainerDialog.newInstance(uri.toString())
            dialog.show(supportFragmentManager, "PlayerScoreLandscapeContainerDialog")

            dialogRef = WeakReference(dialog)
        }
    }

    private fun createBarrageView() {
        chatActivity?.run {
            barrageView = RateBarrageView(this).apply {
                setIsLandscape(true)
                // Each finished barrage pulls the next one, so the queue drains one item at a
                // time.
                onExitListener = {
                    showNextBarrage()
                }
                onCLickedListener = { _, rateBarrage ->
                    dispatchBarrageClick(rateBarrage)
                }
            }

            // The view is added hidden.
            barrageView?.visibility = View.GONE
            barrageLandscapeContainer?.addView(barrageView)

            addDebugPanel(barrageLandscapeContainer)
        }
    }

    private fun addDebugPanel(parent: ViewGroup?) {
        parent ?: return

        // The debug panel exists only in debug builds; it shares this slice's queue and sits 110dp
        // below the container top.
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

    private fun showNextBarrage() {
        // pollFresh returning null means nothing is shown; the second argument is true here and
        // false in RateBarrageSlice.
        barrageQueue.pollFresh()?.run {
            barrageView?.showRateBarrage(this, true)
        }
    }

    private fun dispatchBarrageClick(rateBarrage: RateBarrage?) {
        chatActivity?.apply {
            // This return leaves dispatchBarrageClick, because apply is inline.
            rateBarrage ?: return

            Logger2.info(TAG, "onRateBarrageClicked")
            supportFragmentManager.beginTransaction().also { transaction ->
                val landscapeIntent = try {
                    Uri.parse(rateBarrage.intent)
                        ?.buildUpon()
                        ?.appendQueryParameter("is_full_screen", "1")
                        ?.build()
                        ?.toString()
                } catch (e: Exception) {
                    Logger2.error(TAG, "onRateBarrageClicked error: ${e}")
                    rateBarrage.intent
                }

                Logger2.info(TAG, "onRateBarrageClicked landscapeIntent: ${landscapeIntent}")

                // The routed fragment replaces whatever fills full_screen_layout, the commit
                // tolerates saved state, and the layout is then made visible.
                val fragment = FragmentRouter.getInstance().create(this, landscapeIntent)
                transaction.replace(R.id.full_screen_layout, fragment)
                transaction.commitAllowingStateLoss()
                fullScreenLayout?.visibility = View.VISIBLE
            }
        }
    }
}
