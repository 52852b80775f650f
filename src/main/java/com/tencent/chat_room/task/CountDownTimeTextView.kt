/*
 * Shows a countdown to an end timestamp that refreshes once a second through a handler on the main
 * looper. resetTimestamp stores the time window and the offset between the local clock and the
 * given start, then restarts the ticks. startCountDown does the same, using the local time as the
 * start. On each tick, renderTime maps the local clock onto the caller's timeline, writes either
 * the time left or param's expired text, and posts itself again only while time remains. Attaching
 * to a window restarts the ticks and detaching cancels them.
 */
package com.tencent.chat_room.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.common.log.Logger2
import java.util.Locale
import java.util.concurrent.TimeUnit

class CountDownTimeTextView : AppCompatTextView, View.OnAttachStateChangeListener {

    private val handler = Handler(Looper.getMainLooper()) //用于定时刷新倒计时
    private var startTimestamp: Long = 0
    private var endTimestamp: Long = 0
    /**
     * Local time minus the given start; e.g. a start of 10,000 received at local time 12,000 gives
     * 2,000.
     */
    private var timeGap = 0L  //服务器和本地时间的gap
    /**
     * Supplies the text shown once the time is up or before the start is reached.
     */
    var param: CountDownParam = CountDownParam("00:00")

    var onCountDownEndListener: (() -> Unit)? = null
    // Set while the time left shows, so only a countdown that runs out calls the end listener
    // (a task whose deadline has already passed would otherwise reload itself again and again).
    private var counting = false

    private val timerRunnable = Runnable { renderTime() }

    companion object {
        private val HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
        private val MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1)
        private val SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }

    constructor(context: Context) : super(context) {
        registerAttachListener()
    }

    constructor (
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        registerAttachListener()
    }

    constructor (
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        registerAttachListener()
    }

    private fun registerAttachListener() {
        //只有在观察到view的window改变时回调才会正常执行
        addOnAttachStateChangeListener(this)
    }

    /**
     * 需要传远端的毫秒时间戳
     */
    fun startCountDown(time: Long) {
        resetTimestamp(System.currentTimeMillis(), time)
    }

    /**
     * 需要传远端的毫秒时间戳
     */
    fun resetTimestamp(startTimestamp: Long, endTimestamp: Long) {
        this.startTimestamp = startTimestamp
        this.endTimestamp = endTimestamp
        timeGap = System.currentTimeMillis() - startTimestamp
        Logger2.info(
            "CountDownTimeTextView",
            "resetTimestamp startTimestamp : $startTimestamp, endTimestamp : ${endTimestamp}, gap : $timeGap",
        )
        // Cancelling first keeps only one chain of ticks alive, so repeated resets do not speed up
        // the refresh.
        handler.removeCallbacks(timerRunnable)  //重置倒计时
        handler.post(timerRunnable)
    }

    override fun onViewAttachedToWindow(v: View?) {
        handler.post(timerRunnable)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        // A detached view stops rescheduling; attaching it again posts a fresh tick.
        handler.removeCallbacks(timerRunnable)
    }

    private fun renderTime() {
        // With a gap of 2,000, a local time of 13,000 reads as 11,000 on the caller's timeline.
        val currentTime = (System.currentTimeMillis() - timeGap)
        val gap = endTimestamp - currentTime
        Logger2.debug("CountDownTimeTextView", "renderTime currentTime :${gap}")
        // A time before the start also shows the expired text instead of a countdown.
        if (endTimestamp <= currentTime || currentTime < startTimestamp) { //到达终止时间戳
            text = param.expiredText()
            Logger2.debug("CountDownTimeTextView", "renderTime expired text :${param.expiredText()}")
            if (counting) {
                counting = false
                onCountDownEndListener?.invoke()
            }
            return
        }
        val formatTime = formatTime(gap)
        text = formatTime
        counting = true
        Logger2.debug("CountDownTimeTextView", "renderTime formatTime : $formatTime")
        // Only this branch reschedules, so the chain of ticks stops once the countdown has
        // expired.
        handler.postDelayed(timerRunnable, 1000)
    }

    private fun formatTime(millis: Long): String {
        var millis = millis
        // Hours are kept modulo 10, so 43,503,000 ms (12h 5m 3s) shows as 2:05:03.
        val hours = millis / HOUR_MILLIS % 10
        millis %= HOUR_MILLIS
        val minutes = millis / MINUTE_MILLIS
        val seconds = millis % MINUTE_MILLIS / SECOND_MILLIS
        return if (hours > 0) {
            String.format(
                Locale.getDefault(), "%1d:%02d:%02d",
                hours.toInt(), minutes.toInt(), seconds.toInt()
            )
        } else {
            // Under an hour the format is minutes and seconds, so 65,000 ms shows as 01:05.
            String.format(Locale.getDefault(), "%02d:%02d", minutes.toInt(), seconds.toInt())
        }
    }

}
