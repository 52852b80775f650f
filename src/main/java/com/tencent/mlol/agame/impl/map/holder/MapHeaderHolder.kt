/*
 * Drives a ViewPager of map images from one FlatImage and keeps a group tab strip and an "n/size"
 * counter in step with the current page. bindMapData hands the FlatImage to the base class, which
 * turns it into pages through toItems and buildItems, then stores it in data for later lookups. A
 * tab click maps a group key to the first image with that key and pages there. A page change maps
 * the position back to its key to highlight the tab. tabView is only set in initViews, so tab data
 * from an earlier bind is not applied.
 */
package com.tencent.mlol.agame.impl.map.holder

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.log.Logger2
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.FlatImage
import com.tencent.mlol.agame.impl.map.data.MapImageItem
import com.tencent.mlol.agame.impl.map.images.ImageTabItemView
import com.tencent.mlol.agame.impl.map.images.ImageTabView
import com.tencent.qt.qtl.mvvm.BaseViewPagerHolder
import com.tencent.qt.qtl.mvvm.ItemTypeAdapter
import com.tencent.qt.qtl.mvvm.RefreshListView

/**
 * Map header: pages through the map images, with a tab per image group and an index counter.
 */
open class MapHeaderHolder(view: View) : BaseViewPagerHolder<FlatImage?, MapImageItem>(view) {

    /**
     * Last bound FlatImage. While it is null, lookups fall back to index 0, an empty key and a
     * size of 0.
     */
    private var data: FlatImage? = null

    private var tabView: ImageTabView? = null

    override fun toItems(o: Any?): List<MapImageItem> {
        return buildItems(o as FlatImage?)
    }

    override fun onBindData(d: Any?, position: Int) {
        bindMapData(d as FlatImage?, position)
    }

    override fun initViews() {
        super.initViews()
        tabView = findViewById(R.id.header_pager_indicator) as ImageTabView?
        tabView?.setOnTabClickListener(object : ImageTabItemView.OnTabClickListener{
            override fun onTabClick(key: String?, position: Int) {
                // Unknown or empty keys give index 0, so the pager falls back to the first image.
                val index = indexOfKey(key)
                try {
                    getVP().setCurrentItem(index, true)
                    val size = data?.images?.size ?: 0
                    showIndexNum(index, size)
                } catch (e: Throwable) {
                    Logger2.printStackTrace(e)
                }
            }
        })

        getVP().pageMargin = SizeUtils.dp2px(10f)
        getVP().addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Highlights the group of the newly selected image, so tabs follow swipes as well
                // as clicks.
                tabView?.setSelectedKey(getKey(position))
                val size = data?.images?.size ?: 0
                showIndexNum(position, size)
            }
        })
    }

    override fun createAdapter(): ItemTypeAdapter<MapImageItem> {
        val adapter = ItemTypeAdapter<MapImageItem>(itemView.context, null, createItemTypes())
        adapter.setEnabled(false)
        return adapter
    }

    /**
     * Builds one MapImageItem per image, in order. A null FlatImage or a null image list yields an
     * empty list.
     */
    fun buildItems(flatImage: FlatImage?): List<MapImageItem> {
        val items = ArrayList<MapImageItem>()
        if (flatImage != null) {
            flatImage.images?.let {
                for (image in it) {
                    items.add(MapImageItem(image))
                }
            }
        }
        return items
    }

    override fun createItemTypes(): MutableList<RefreshListView.ItemType<MapImageItem>> {
        val types = ArrayList<RefreshListView.ItemType<MapImageItem>>()
        // This is the only item type, so every page is a MapImageHolder inflated from the header
        // item layout.
        types.add(RefreshListView.ItemType<MapImageItem>(MapImageHolder::class.java, R.layout.agame_map_header_item_img, "type_map_IMG"))

        return types
    }

    protected fun bindMapData(flatImage: FlatImage?, position: Int) {
        // The base class binds first, so the pages are rebuilt before the tabs and counter are
        // updated.
        super.onBindData(flatImage, position)
        data = flatImage

        // tab key -> tab title, only for images that have both
        val m = LinkedHashMap<String, String>()

        if (flatImage != null) {
            flatImage.images?.let {
                for (image in it) {
                    val key = image.groupKey
                    val title = image.title
                    if (!key.isNullOrEmpty() && !title.isNullOrEmpty()) {
                        m.put(key, title)
                    }
                }
            }
        }

        tabView?.setData(m)

        val size = data?.images?.size ?: 0
        // Each bind resets the counter to the first page, so 3 images show "1/3".
        showIndexNum(0, size)
    }

    /**
     * Returns the position of the first image whose groupKey matches. For keys [a, a, b], key b
     * gives 2 and key a gives 0.
     */
    private fun indexOfKey(key: String?) : Int {
        if (!key.isNullOrEmpty()) {
            val images = data?.images
            if (!images.isNullOrEmpty()) {
                for ((index, i) in images.withIndex()) {
                    if (i.groupKey == key) {
                        return index
                    }
                }
            }
        }

        return 0
    }

    private fun getKey(position: Int) : String? {
        val size = data?.images?.size ?: 0
        // Out-of-range positions return an empty key instead of throwing from get.
        if (size == 0 || position < 0 || position >= size) {
            return ""
        }

        return data?.images?.get(position)?.groupKey
    }

    /**
     * Counts from 1 and hides the counter once position+1 exceeds size. Size 0 hides it because 1
     * > 0; position 2 of 3 shows "3/3".
     */
    private fun showIndexNum(position: Int, size: Int) {
        val indexNumView = findViewById(R.id.index_num) as TextView
        val index = position + 1
        if (index > size) {
            indexNumView.visibility = View.GONE
        } else {
            indexNumView.visibility = View.VISIBLE
            indexNumView.text = "$index/$size"
        }
    }
}
