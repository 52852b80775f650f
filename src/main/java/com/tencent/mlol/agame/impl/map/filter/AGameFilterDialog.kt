/*
 * Shows a cancelable dialog that hosts an AGameFilterView and hands its final selection to a
 * caller-supplied listener. Call setData before the dialog is first shown, because onCreate copies
 * filterList into the view only once. The listener is read only when a button is clicked. Only the
 * view's open and dismiss events are forwarded as they happen; the selection is delivered once,
 * when the confirm button is pressed.
 */
package com.tencent.mlol.agame.impl.map.filter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.FilterData
import com.tencent.mlol.agame.impl.map.data.FilterItem
import com.tencent.wgx.utils.dialog.CommonDialog

class AGameFilterDialog(context: Context) : CommonDialog(context) {
    private var selectedListener: AGameFilterView.OnFilterSelectedListener? = null
    private var filterList: List<FilterData>? = null
    private var filterView: AGameFilterView? = null

    fun setItemSelectedListener(listener: AGameFilterView.OnFilterSelectedListener?): AGameFilterDialog {
        selectedListener = listener
        return this
    }

    fun setData(list: List<FilterData>?): AGameFilterDialog {
        filterList = list
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.agame_filter_dialog)
        findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        // The confirm button reads the selection from the view at click time. It reports before
        // dismissing, and it may report null when the view holds no filters.
        findViewById<View>(R.id.conform).setOnClickListener {
            selectedListener?.onSelected(filterView?.getSelectedData())
            dismiss()
        }
        findViewById<TextView>(R.id.title).text = "请选择投稿类型"
        filterView = findViewById(R.id.filter_view)
        // Per-item selection events are dropped here, so the caller sees choices only on confirm.
        // Open and dismiss of the option list are still passed through.
        filterView?.setItemSelectedListener(object : AGameFilterView.OnFilterSelectedListener {
            override fun onSelected(list: List<FilterItem>?) = Unit

            override fun onOpen() {
                selectedListener?.onOpen()
            }

            override fun onDismiss() {
                selectedListener?.onDismiss()
            }

            override fun onReset() = Unit
        })
        // Passes true for showHiddenItem, so rows marked is_hidden are listed too, and false for
        // hideTips, so each row shows its title.
        filterView?.setData(filterList, true, false)
    }
}
