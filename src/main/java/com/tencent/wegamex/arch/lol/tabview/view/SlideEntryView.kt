/*
 * Sizes a RecyclerView from the item count of a DataResult list, then hands the same result to
 * LegoListView's bindData. setData casts its argument and routes it into bindData, so both entry
 * points size the list before binding.
 */
package com.tencent.wegamex.arch.lol.tabview.view

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.datasource.model.DataResult
import com.tencent.qt.qtl.mvvm.LegoListView

class SlideEntryView(content: View, owner: LifecycleOwner) : LegoListView(content, owner) {
    /**
     * The cast is unchecked, so a non-null argument that is not a DataResult fails here with
     * ClassCastException.
     */
    override fun setData(o: Any?) {
        bindData(o as DataResult<List<Any>>?)
    }

    override fun initView(view: View) {
        super.initView(view)
        // The field is replaced only when the view is a RecyclerView; otherwise this method leaves
        // it untouched.
        if (view is RecyclerView) {
            recyclerView = view
        }
    }

    override fun bindData(result: DataResult<List<Any>>?) {
        // A null result, null data or an empty list all give 0, which hides the list.
        val size = result?.data?.size ?: 0
        if (size == 0) {
            recyclerView.visibility = View.GONE
        } else {
            // Height grows per item up to four, e.g. three items give SizeUtils.dp2px(56.0f) * 3. Five or more
            // items use the fixed SizeUtils.dp2px(252.0f).
            if (size <= 4) {
                recyclerView.visibility = View.VISIBLE
                // With no layout params yet, the height is not set but the view still becomes
                // visible.
                recyclerView.layoutParams?.apply {
                    height = SizeUtils.dp2px(56.0f) * size
                }
            } else {
                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutParams?.apply {
                    height = SizeUtils.dp2px(252.0f)
                }
            }
        }
        // Runs in every case, including the hidden empty case, and always after sizing.
        super.bindData(result)
    }
}
