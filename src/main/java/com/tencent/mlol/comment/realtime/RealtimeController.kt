/*
 * Queues incoming comments and, while running, puts one at the top of the list every 1.5 seconds
 * on the main thread. addComments fills the queue, start and stop switch the repeating tick on and
 * off, and showNext pops one comment, prepends it as a CommentMainItem and scrolls to the top.
 * Comments are only let out while the list key is realtime*.
 */
package com.tencent.mlol.comment.realtime

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.lego.item.CommentMainItem

/**
 * Shows new comments one by one on top of the real-time list (list key realtime*) while started
 * and resumed. After each one it tells [onRemaining] how many are still queued.
 */
class RealtimeController(
    private val targetId: String?,
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val adapter: BaseAdapter,
    private val onRemaining: (Int) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private val queue = ArrayDeque<CommentEntity>()
    /**
     * Ids already placed on top. addComments skips these ids, and resume clears them.
     */
    private val shownIds = HashSet<String>()
    private var listKey: String? = null
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // A tick that runs after stop, or while the activity is finishing, does nothing and
            // does not post itself again.
            if (!running || activity.isFinishing) return
            showNext()
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun setListKey(key: String?) {
        listKey = key
        queue.clear()
    }

    fun addComments(list: List<CommentEntity>) {
        // Comments without an id are always queued. An id that was already shown is dropped, but
        // two copies of an id that is still only queued both get in.
        list.filter { it.commentId == null || it.commentId !in shownIds }.forEach { queue.addLast(it) }
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, INTERVAL_MS)
    }

    fun resume() {
        shownIds.clear()
        queue.clear()
        start()
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    private fun showNext() {
        // Under any other key the queue is kept but not drained, and onRemaining is not called.
        if (listKey != REALTIME_KEY) return
        val entity = queue.removeFirstOrNull()
        if (entity != null) {
            entity.commentId?.let { shownIds.add(it) }
            // The whole list is refreshed with the new row placed in front of the current body
            // items.
            adapter.refreshItems(listOf(CommentMainItem(activity, entity)) + adapter.bodyItems)
            recyclerView.scrollToPosition(0)
        }
        onRemaining(queue.size)
    }

    companion object {
        private const val REALTIME_KEY = "realtime*"
        private const val INTERVAL_MS = 1500L
    }
}
