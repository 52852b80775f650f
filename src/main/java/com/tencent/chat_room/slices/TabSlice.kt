package com.tencent.chat_room.slices

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tencent.chat_room.R
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.proto.ChatRoomTabBean
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter

/**
 * The room's tabs from its data (title and scheme each; the default one selected first): each tab
 * is the page its scheme routes to. The room's slices are told when a tab's page is made and when
 * a tab is selected.
 */
class TabSlice : BaseChatRoomSlice() {

    private var viewPager: ViewPager? = null
    private var tabs: List<ChatRoomTabBean> = emptyList()

    override fun onCreate() {
        super.onCreate()
        val activity = chatActivity ?: return
        val pager = activity.findViewById<ViewPager>(R.id.chat_room_view_pager) ?: return
        viewPager = pager
        val adapter = RoomTabAdapter(activity)
        pager.adapter = adapter
        activity.findViewById<TabLayout>(R.id.chat_room_tabs)?.setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                notifySelected(activity, position)
            }
        })
        promoteModel?.chatRoomEvent?.observe(activity, Observer {
            val list = it?.rsp?.tabs ?: return@Observer
            if (list == tabs) return@Observer
            tabs = list
            adapter.setTabs(list.map { tab ->
                ModeTabInfo(tab.scheme_url, tab.title).apply { setDefaultTab(tab.isDefaultTab == 1) }
            })
            val default = list.indexOfFirst { tab -> tab.isDefaultTab == 1 }.coerceAtLeast(0)
            pager.setCurrentItem(default, false)
            notifySelected(activity, pager.currentItem)
        })
    }

    /** Selects the tab whose title or scheme is the key; other keys change nothing. */
    fun setSelectedTab(key: String) {
        val index = tabs.indexOfFirst { it.title == key || it.scheme_url == key }
        if (index >= 0) {
            viewPager?.currentItem = index
        }
    }

    /** Selects the first tab whose scheme matches. */
    fun selectTab(smooth: Boolean, match: (String) -> Boolean) {
        val index = tabs.indexOfFirst { match(it.scheme_url ?: "") }
        if (index >= 0) {
            viewPager?.setCurrentItem(index, smooth)
        }
    }

    private fun notifySelected(activity: ChatRoomActivity, position: Int) {
        val scheme = tabs.getOrNull(position)?.scheme_url ?: return
        activity.roomSlices.forEach { it.onTabSelected(position, scheme) }
    }

    private inner class RoomTabAdapter(private val activity: ChatRoomActivity) :
        ModeTabPagerAdapter(activity, activity.supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            val fragment = super.getItem(position)
            activity.roomSlices.forEach { it.onTabCreated(tabList[position] as ModeTabInfo, position, fragment) }
            return fragment
        }
    }
}
