package com.tencent.qt.qtl.activity.mall.share

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.tencent.mlol.mall.lgame.share.GoodsShareInfoWrapper
import com.tencent.qtl_aicreate.api.RenderPlayerManager

/**
 * The goods share pager's cards, each cardWidth by cardHeight. Only the selected card shows its video
 * layer; every card shows or hides the user's data alike.
 */
class GoodsShareAdapter(private val list: List<GoodsShareInfoWrapper>,
                        private val cardWidth: Int,
                        private val cardHeight: Int) : PagerAdapter() {

    private val views = mutableMapOf<Int, GoodsShareCardView>()
    private var userInfoShown = true

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = GoodsShareCardView(container.context, cardWidth, cardHeight)
        view.layoutParams = ViewGroup.LayoutParams(cardWidth, cardHeight)
        view.data = list[position]
        view.showUserInfo(userInfoShown)
        container.addView(view)
        views[position] = view
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        views.remove(position)
    }

    fun getView(index: Int): GoodsShareCardView? = views[index]

    /** The rendered template of the item (RenderPlayerManager's), null before its render. */
    fun getData(index: Int): String? = RenderPlayerManager.getTemplateData(index)

    fun isImageLoadSuccess(index: Int): Boolean = views[index]?.isImageLoaded() ?: false

    fun showUserInfo(show: Boolean) {
        userInfoShown = show
        views.values.forEach { it.showUserInfo(show) }
    }

    fun showVideo(index: Int, show: Boolean) {
        views[index]?.showVideo(show)
    }

    /** The other cards leave their video layer. */
    fun selectItem(index: Int) {
        views.forEach { (position, view) -> if (position != index) view.showVideo(false) }
    }
}
