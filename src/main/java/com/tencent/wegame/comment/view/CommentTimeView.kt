/*
 * Displays a comment's relative time and an optional IP line from an inflated layout. Each
 * constructor inflates the same layout into this view. setData turns a millisecond timestamp into
 * text and shows the IP view only when an address is given.
 */
package com.tencent.wegame.comment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.mlol.comment.impl.R
import com.tencent.wgx.utils.TimeFormatter
import kotlinx.android.synthetic.main.comment_widget_time_and_ip.view.*

class CommentTimeView : FrameLayout {
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.comment_widget_time_and_ip, this)
    }

    fun getTimeView(): TextView {
        return comment_item_time
    }

    fun setData(time: Long?, ipAddress: String?) {
        // A null time becomes 0, which then reads as a time far in the past and is formatted as
        // such.
        val timestamp = time ?: 0L

        // If the timestamp is now or later than the device clock (difference <= 0), a fixed label
        // replaces the formatted value. For example, a timestamp 5 s ahead of the clock gives a
        // difference of -5000 and uses the label.
        val timeStr = if (System.currentTimeMillis() - timestamp <= 0L) "刚刚" else TimeFormatter.format(timestamp, true)
        comment_item_time.text = timeStr
        Logger2.debug("CommentTimeView", "time:" + time + ",timeStr: " + timeStr)

        // An empty string still counts as an address, so the view is shown blank.
        if (ipAddress == null) {
            comment_item_ip.visibility = View.GONE
        } else {
            comment_item_ip.visibility = View.VISIBLE
            comment_item_ip.text = ipAddress
        }
    }
}
