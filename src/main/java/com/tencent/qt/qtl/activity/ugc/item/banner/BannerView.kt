package com.tencent.qt.qtl.activity.ugc.item.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qt.qtl.activity.ugc.data.RecommendTopicBean

/**
 * The picture banner of the hot-recommend card: its pages turn every few seconds while the card is
 * in the visible range (setVisible) and it has more than one page.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var pages: List<RecommendTopicBean.ImageListBean> = emptyList()
    private var playing = false

    /** The page shown now. */
    var currentPage = 0
        private set

    private val turn = object : Runnable {
        override fun run() {
            currentPage = (currentPage + 1) % pages.size
            handler.postDelayed(this, TURN_MILLIS)
        }
    }

    fun setData(list: List<RecommendTopicBean.ImageListBean>?) {
        pages = list ?: emptyList()
        currentPage = 0
        setVisible(playing)
    }

    fun setVisible(visible: Boolean) {
        playing = visible
        handler.removeCallbacks(turn)
        if (visible && pages.size > 1) {
            handler.postDelayed(turn, TURN_MILLIS)
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val TURN_MILLIS = 3000L
    }
}
