/*
 * Shows a bottom-anchored dialog that pages through images grouped into tabs, with a page counter
 * and a close button. setData flattens the tabs into one page list, hands it to the pager adapter
 * and builds the indicator's key-to-label map from the same list, so the group keys link tabs to
 * pages. A tab click maps its key to the first page of that group, and a page change maps the page
 * back to its key; both refresh the "n/total" counter. The indicator is hidden at construction, so
 * it shows only if something else makes it visible.
 */
package com.tencent.mlol.agame.map.image

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.log.Logger
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.FlatImage
import com.tencent.mlol.agame.impl.map.data.FlatImageItem
import com.tencent.mlol.agame.impl.map.data.ImageTab
import com.tencent.wgx.utils.click.SafeClickListener

class MapLocationImageDialog(context: Context) : Dialog(context, R.style.MapLocationDialog) {
    private var adapter: MapLocationImageAdapter? = null

    private var mData: FlatImage? = null

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_map_location_image)
        val window = window

        window?.let {
            val windowParams = it.attributes
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            windowParams.gravity = Gravity.BOTTOM
            // With this flag and cancel-on-touch-outside off, touches outside the window neither
            // dismiss the dialog nor are swallowed; they reach the window behind it.
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            it.attributes = windowParams
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                dismiss()
            }
        })

        val tabListener = object : MapLocationImageTabItem.TabClickListener {
            override fun onTabClick(groupKey: String?, index: Int) {
                // Unknown or empty keys fall back to page 0.
                val position = groupKey2Index(groupKey)
                // Errors from the pager or counter update are logged rather than propagated out of
                // the click.
                try {
                    findViewById<ViewPager2>(R.id.vp_map_header).setCurrentItem(position, true)
                    fillIndexNum(position, mData?.images?.size ?: 0)
                } catch (e: Throwable) {
                    Logger.error(e)
                }
            }
        }
        findViewById<MapLocationImageIndicator>(R.id.header_pager_indicator).setOnTabClickListener(tabListener)

        val pager = findViewById<ViewPager2>(R.id.vp_map_header)
        // Keeps one neighbouring page on each side built, so a swipe shows a ready page.
        pager.offscreenPageLimit = 1
        pager.setPageTransformer(MarginPageTransformer(SizeUtils.dp2px(10f)))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Out-of-range positions yield "", which makes the indicator deselect every tab.
                findViewById<MapLocationImageIndicator>(R.id.header_pager_indicator).setSelectedKey(index2GroupKey(position))
                fillIndexNum(position, mData?.images?.size ?: 0)
            }
        })

        adapter = MapLocationImageAdapter(context)
        pager.adapter = adapter

        findViewById<MapLocationImageIndicator>(R.id.header_pager_indicator).visibility = View.GONE
    }

    /**
     * Null or empty data leaves mData null, so the adapter gets null, the indicator is emptied and
     * the counter is only touched on later page events.
     */
    fun setData(title: String?, data: List<ImageTab>?) {
        mData = flatImageData(data)
        adapter?.setData(mData)

        // A LinkedHashMap keeps groups in order of first appearance; every item of a group carries
        // the same label, so a repeated key just rewrites the same text. Items lacking a key or a
        // title get no tab.
        val linkedHashMap = LinkedHashMap<String, String>()
        mData?.images?.forEach {
            val key = it.groupKey
            val text = it.title
            if (key.isNullOrEmpty() || text.isNullOrEmpty()) {
                return@forEach
            }
            linkedHashMap[key] = text
        }
        findViewById<MapLocationImageIndicator>(R.id.header_pager_indicator).setData(linkedHashMap)

        findViewById<TextView>(R.id.tv_bottom_title).text = title
    }

    /**
     * Example: tabs A with two URLs and B with one give three items, labelled "A(2)", "A(2)",
     * "B(1)" with keys group_0, group_0, group_1.
     */
    private fun flatImageData(list: List<ImageTab>?): FlatImage? {
        if (list.isNullOrEmpty()) {
            return null
        }
        val entryList = arrayListOf<FlatImageItem>()
        for (index in list.indices) {
            // Keys follow the tab position, so a tab with null images still consumes its number
            // and its key never appears.
            val groupKey = "group_$index"
            val tab = list[index]
            val urlList = tab.images
            urlList?.forEach { url ->
                val item = FlatImageItem(
                    "${tab.title}(${urlList.size})",
                    url,
                    groupKey
                )
                entryList.add(item)
            }
        }
        return FlatImage(entryList)
    }

    /**
     * Returns the first matching item, which is the first page of that group; with the example
     * above, group_1 maps to 2.
     */
    private fun groupKey2Index(groupKey: String?): Int {
        if (groupKey.isNullOrEmpty()) {
            return 0
        }
        val list = mData?.images
        if (list.isNullOrEmpty()) {
            return 0
        }

        for (index in list.indices) {
            if (list[index]?.groupKey == groupKey) {
                return index
            }
        }
        return 0
    }

    private fun index2GroupKey(index: Int): String? {
        val list = mData?.images
        val size = list?.size ?: 0
        if (size == 0 || index < 0 || index > size - 1) {
            return ""
        }
        return list?.get(index)?.groupKey
    }

    /**
     * index is zero-based: page 2 of 3 shows "3/3". When the total is 0 the counter is hidden.
     */
    private fun fillIndexNum(index: Int, totalNum: Int) {
        val curIndex = index + 1
        if (curIndex > totalNum) {
            findViewById<TextView>(R.id.index_num).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.index_num).visibility = View.VISIBLE
        findViewById<TextView>(R.id.index_num).text = "$curIndex/$totalNum"
    }

}
