package com.tencent.icreate.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each row of a list once when it first shows, on layout and when scrolling stops; the
 * rows shown by that pass go to onUpload together.
 */
class RVItemExposureListener(
    private val recyclerView: RecyclerView,
    private val listener: IOnExposureListener
) : RecyclerView.OnScrollListener() {

    interface IOnExposureListener {
        fun onUpload(exposureList: List<Int>): Boolean

        fun onExposure(position: Int)
    }

    private val exposed = HashSet<Int>()

    init {
        recyclerView.addOnScrollListener(this)
        recyclerView.post { checkExposure() }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) checkExposure()
    }

    private fun checkExposure() {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        val newList = (first..last).filter { exposed.add(it) }
        newList.forEach { listener.onExposure(it) }
        if (newList.isNotEmpty()) listener.onUpload(newList)
    }
}
