/*
 * Turns the common feed list into a compact hot-rank card that does not scroll. The container gets
 * a rounded diagonal gradient when both startBgColor and endBgColor parse as colors; otherwise it
 * is transparent. A "more" label appears only when moreText is set. If moreIntent is also set,
 * tapping the label routes there and reports the click as hotRank_more. After each load, marker
 * entries are removed and the list is cut to ten items. The list view is put in silent exposure
 * mode when it is a CommonInfoView.
 */
package com.tencent.qt.module_information.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger2
import com.tencent.info.data.entity.BaseEntity
import com.tencent.info.data.entity.BaseInfoEntity
import com.tencent.qt.module_information.R

@RouteInfo("valpage://feeds/hot_rank")
class HotRankTabFragment : CommonInfoFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tips are switched off before inflation. This override does not call the base
        // onCreateView, so only this layout is used.
        setTipEnabled(false)
        val view = inflater.inflate(R.layout.info_fragment_hot_rank_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.ll_hot_rank_list_container)?.apply {
            parseGradientDrawable(
                getParam("startBgColor", ""),
                getParam("endBgColor", "")
            )?.also {
                background = it
            } ?: setBackgroundResource(R.color.transparent)
        }
        // Vertical scrolling is disabled, so the rows form a fixed block inside the card.
        recyclerView?.layoutManager = object : LinearLayoutManager(view.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        view.findViewById<TextView>(R.id.tv_hot_rank_more)?.also {
            val moreIntent = getParam("moreIntent", "")
            val moreText = getParam("moreText", "")
            if (!TextUtils.isEmpty(moreText)) {
                it.visibility = View.VISIBLE
                it.text = moreText
                if (moreIntent.isNullOrEmpty()) {
                    // With no target, the compound drawables are cleared and no click listener is
                    // attached.
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    it.setOnClickListener {
                        // Both reports run only when the router accepts the jump. Position
                        // defaults to -1 and is sent as text.
                        if (ActivityRouteManager.getInstance().jump(it.context, moreIntent)) {
                            val position = getParam("position", -1)
                            val name = getParam("name", "")
                            val id = getParam("id", "")
                            QTReport2.report(
                                "hotRank_more",
                                "modle_id" to id,
                                "position" to position.toString(),
                                "name" to name
                            )
                            ReportForInfo.reportClick(
                                this,
                                "hotRank_more",
                                view,
                                "modle_id" to id,
                                "position" to position.toString()
                            )
                        }
                    }
                }
            } else {
                it.visibility = View.GONE
            }
        }

        (listView as? CommonInfoView)?.setSilentExpose(true)
    }

    override fun onFeedsLoaded(list: MutableList<BaseEntity<Any>>?) {
        super.onFeedsLoaded(list)

        // 移除无更多和上次阅读位置项，最多保留10条数据
        if (!ObjectUtils.isEmpty(list)) {
            // The end-of-list and last-read-position markers are removed in place through the
            // iterator, which allows removal while traversing.
            val iterator = list!!.listIterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is BaseInfoEntity.NomoreContentEntity
                    || next is BaseInfoEntity.LastReadPositionEntity) {
                    iterator.remove()
                }
            }

            // Items are removed from the tail down to index 10. For example, a 14-item list loses
            // indices 13, 12, 11 and 10, which leaves items 0 to 9.
            if (list.size > 10) {
                for (index in list.size - 1 downTo 10) {
                    list.removeAt(index)
                }
            }
        }
    }

    /**
     * Returns null when either color is empty or when Color.parseColor throws on an invalid
     * string; the caller then falls back to a transparent background.
     */
    private fun parseGradientDrawable(startColor: String, endColor: String): Drawable? {
        if (TextUtils.isEmpty(startColor) ||
            TextUtils.isEmpty(endColor)) {
            return null
        }

        try {
            return createGradientDrawable(Color.parseColor(startColor), Color.parseColor(endColor))
        } catch (e: Exception) {
            Logger2.printException(e)
        }
        return null
    }

    private fun createGradientDrawable(startColor: Int, endColor: Int): Drawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(
                startColor,
                endColor
            )
        ).apply {
            val radius = SizeUtils.dp2px(12f).toFloat()
            // All eight entries get the same 12 dp radius; these are the x and y radii of each of
            // the four corners.
            cornerRadii = FloatArray(8) {
                radius
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
