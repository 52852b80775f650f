/*
 * Offers a two-item list dialog for who can see the post and stores the choice on the slice as a
 * visibility type string.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View
import android.widget.AdapterView

import com.tencent.wgx.utils.dialog.DialogUtil

internal class VisibilityClickListener(private val slice: PublishMainSlice) : View.OnClickListener {
    override fun onClick(view: View?) {
        var visibilities = arrayOf("公开可见", "仅自己可见")
        DialogUtil.showListDialog(slice.getContext(), null, visibilities, VisibilityItemClickListener(this))
    }

    private class VisibilityItemClickListener(private val listener: VisibilityClickListener) : AdapterView.OnItemClickListener {

        override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position 0 (public) maps to "all" and position 1 (only me) to "self". Any other
            // position leaves the type unchanged.
            if (position == 0) {
                PublishMainSlice.setVisibleType(listener.slice, "all")
            } else if (position == 1) {
                PublishMainSlice.setVisibleType(listener.slice, "self")
            }
        }
    }
}
