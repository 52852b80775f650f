/*
 * Shows a horizontal row of small tag TextViews, rebuilt from a list of TagData. refreshView keeps
 * views in step with the children of this layout by index: it reuses existing views, drops extra
 * ones from the end and creates missing ones. Each tag shows its text if it has any; otherwise it
 * shows res as its background.
 */
package com.tencent.icreate.timeline.widget.videotrack

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.icreate.R
import com.tencent.videocut.utils.DensityUtils

/**
 * 视频轨道顶部标签容器
 */
class TopTagViewContainerView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle) {

    /**
     * Same order as the child views, so views[i] always shows list[i].
     */
    private val views = mutableListOf<TextView>()

    init {
        orientation = HORIZONTAL

    }

    /**
     * 根据标签数据刷新标签视图，复用已有的视图
     */
    fun refreshView(list: List<TagData>) {
        if (views.size > list.size) {
            // toList copies the tail first, because removing from views while iterating its
            // subList view would throw; e.g. 5 views and 3 tags removes indices 3 and 4.
            views.subList(list.size, views.size).toList().forEach {
                views.remove(it)
                removeView(it)
            }
        }

        list.forEachIndexed { i, tagData ->
            val view = if (i >= views.size) {
                val view = createTagView(context)
                views.add(view)
                addView(view)
                view
            } else {
                // Reused views are reset to empty text and the default background so the previous
                // tag's look does not carry over.
                views[i].apply {
                    text = ""
                    setBackgroundResource(R.drawable.bg_video_track_tag)
                }
            }

            // Text tags keep the default background; a tag with empty text shows only its res
            // drawable.
            if (tagData.text.isNotEmpty()) {
                view.text = tagData.text
            } else {
                view.setBackgroundResource(tagData.res)
            }
        }
    }

    private fun createTagView(context: Context): TextView {
        return TextView(context).apply {
            setBackgroundResource(R.drawable.bg_video_track_tag)
            textSize = TEXT_SIZE
            setTextColor(Color.WHITE)
            setPadding(
                DensityUtils.dp2px(TAG_PADDING),
                0,
                DensityUtils.dp2px(TAG_PADDING),
                0
            )

            // Width wraps the text while height is fixed at 12dp.
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(TAG_HEIGHT)
            )
            params.leftMargin = DensityUtils.dp2px(TAG_MARGIN)
            params.topMargin = DensityUtils.dp2px(TAG_MARGIN)
            layoutParams = params
        }
    }

    companion object {
        /**
         * Sizes are in dp, except TEXT_SIZE, which TextView.textSize reads as sp.
         */
        private const val TAG_HEIGHT = 12.0f
        private const val TAG_PADDING = 3.0f
        private const val TEXT_SIZE = 8.0f
        private const val TAG_MARGIN = 2.0f
    }
}
