/*
 * Inflates its own layout into itself and exposes only the title text and the back button's click
 * listener to pages.
 */
package com.tencent.icreate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.icreate.R

/** The creation pages' title bar: a back button on the left and the page title. */
class TitleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tvTitle: TextView
    private val ivBack: ImageView

    /**
     * Inflating with this as root attaches the layout's children to this view, so findViewById can
     * find them; it must come first because the two vals are assigned from those lookups.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.aic_title_bar_view, this)
        tvTitle = findViewById(R.id.tv_title_bar_title)
        ivBack = findViewById(R.id.iv_title_bar_back)
    }

    fun setTitleText(title: CharSequence?) {
        tvTitle.text = title
    }

    fun setLeftBtnClickListener(listener: OnClickListener) {
        ivBack.setOnClickListener(listener)
    }
}
