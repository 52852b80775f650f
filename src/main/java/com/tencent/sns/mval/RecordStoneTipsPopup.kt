/*
 * A tap-to-dismiss popup that shows a milestone description with a pointing arrow below an anchor
 * view. The content layout is inflated once in init. setDescription fills the text, and
 * setArrowRightAligned moves the arrow and sets the horizontal offset that show uses.
 * setAnchorView must be called before show, because show does nothing without an anchor.
 */
package com.tencent.sns.mval

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.qtl.sns.R

/**
 * 录像的里程碑提示
 */
class RecordStoneTipsPopup(context: Context) : PopupWindow() {
    private val context: Context
    /**
     * Nullable because R.id.arrow may be missing from the layout; setArrowRightAligned then only
     * records the flag.
     */
    private var arrowView: View?
    private var anchorView: View? = null
    private var rightAligned: Boolean = true
    fun setDescription(str: String?) {
        val description: TextView = contentView.findViewById(R.id.desc)
        description.text = str
    }

    fun setAnchorView(anchorView: View) {
        this.anchorView = anchorView
    }

    /**
     * For example, true gives the arrow a 78.5dp right margin and false gives it 16dp, but only
     * when its params are MarginLayoutParams.
     */
    fun setArrowRightAligned(rightAligned: Boolean) {
        this.rightAligned = rightAligned
        val layoutParams: ViewGroup.LayoutParams? = arrowView?.getLayoutParams()
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.rightMargin = SizeUtils.dp2px(if (rightAligned) 78.5f else 16f)
        }
    }

    fun show() {
        if (anchorView == null) {
            return
        }
        // Right-aligned shifts the popup left of the anchor by SizeUtils.dp2px(251f); otherwise it drops
        // straight below the anchor.
        val offsetHor: Int = if (this.rightAligned) - SizeUtils.dp2px(251f) else 0
        // Drops the popup 2dp below the anchor's bottom edge.
        showAsDropDown(anchorView, offsetHor, SizeUtils.dp2px(2f))
    }

    init {
        this.context = context
        rightAligned = true
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_record_stone_tips, null)
        arrowView = getContentView().findViewById(R.id.arrow)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isOutsideTouchable = true
        isFocusable = true
        // Any tap on the popup's own content closes it.
        getContentView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

}
