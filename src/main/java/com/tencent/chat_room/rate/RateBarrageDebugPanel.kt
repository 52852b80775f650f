package com.tencent.chat_room.rate

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.chat_room.R

/** Debug builds only: a button over the rate barrages that empties their queue. */
class RateBarrageDebugPanel(context: Context) : AppCompatTextView(context) {

    private var queue: RateBarrageQueue? = null

    init {
        setText(R.string.media7_rate_barrage_debug_clear)
        setOnClickListener { queue?.clear() }
    }

    fun setQueue(queue: RateBarrageQueue) {
        this.queue = queue
    }
}
