/*
 * Shows a circle recommendation page: a collapsing header with one hot-recommend item, a filter
 * bar, and a ViewPager whose tabs come from RecommendTabProtocol. onViewCreated binds the views
 * and listeners first, then posts the request. handleTabs turns each returned tab into a routed
 * fragment and fills the parallel fragments and tabTitles lists. The pager adapter, the refresh
 * listener, the filter bar and the page listener all index those lists by the current page.
 * Pull-to-refresh is forwarded to a UgcFriendFragment page and ended by the event_ugc_refresh_end
 * topic, and tabStates keeps each page's filter choice across page switches.
 */
package com.tencent.community.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ObjectUtils
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.base.route.api.RouteInfo
import com.tencent.community.R
import com.tencent.community.circle.protocol.CircleTab
import com.tencent.community.circle.protocol.RecommendTabProtocol
import com.tencent.container.refresh.Refreshable
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lego.adapter.core.LegoAdapter
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.qt.qtl.activity.community.publish.PublishManager
import com.tencent.qt.qtl.activity.community.publish.PublishingStateView
import com.tencent.qt.qtl.activity.ugc.item.HotRecommendItem
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import java.net.URLEncoder
import java.util.Properties

@RouteInfo("valpage://circle_tab_list")
class RecommendCircleFragment : FragmentEx(), Refreshable {
    var appBarLayout: AppBarLayout? = null

    var refreshLayout: WGSmartRefreshLayout? = null

    var viewPager: ViewPager? = null

    var pageIndicator: StandOutTabPageIndicator? = null

    private var headAdapter: LegoAdapter? = null

    private var headContainer: RecyclerView? = null

    var filterActionContainer: View? = null

    var allTab: View? = null

    var newTab: View? = null

    /**
     * Filled together with tabTitles in handleTabs, so index i of one matches index i of the
     * other. The pager adapter receives these same list objects.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    val tabTitles: MutableList<String> = ArrayList()

    var pagerAdapter: TabPagerAdapter? = null

    // 每个 tab 的筛选状态：1 全部，2 最新
    val tabStates = mutableMapOf<Int, Int>()

    private var indicatorDivider: View? = null

    private var publishingView: PublishingStateView? = null

    /**
     * The fm!! throws if no FragmentManager is passed. getCount reads titles.size rather than the
     * fragment list, which relies on handleTabs building the adapter only when both lists have
     * equal length.
     */
    inner class TabPagerAdapter(fm: FragmentManager?, fragmentList: List<Fragment>, mTitles: MutableList<String>) : FragmentPagerAdapter(fm!!) {
        private var fragments: List<Fragment>? = if (ObjectUtils.isEmpty(fragmentList)) ArrayList() else fragmentList

        private val titles: MutableList<String> = mTitles

        override fun getItem(position: Int): Fragment {
            if (isFragmentListNull()) {
                throw NullPointerException()
            }
            return fragments!![position]
        }

        override fun getCount(): Int {
            return if (isFragmentListNull()) 0 else titles.size
        }

        fun isFragmentListNull(): Boolean {
            return fragments == null
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    /**
     * Registration lasts from onCreate to onDestroy, wider than the view's life. The handlers
     * below reach views only through nullable fields and safe calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventCenter.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister(this)
    }

    /**
     * Refresh is delegated: a UgcFriendFragment page reloads itself, and the spinner stops later
     * in onUGCRefreshEnd. Any other page type stops the spinner at once.
     */
    private fun initRefreshLayout(container: View) {
        refreshLayout = container.findViewById(R.id.refreshLayout)
        refreshLayout?.run {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (fragments.size == 0) return
                    val currentIndex = viewPager!!.currentItem
                    val fragment = fragments[currentIndex]
                    if (fragment is UgcFriendFragment) {
                        fragment.refresh()
                    } else {
                        this@RecommendCircleFragment.refreshLayout?.finishRefresh()
                    }
                }
            })
        }
    }

    /**
     * The header list holds exactly one HotRecommendItem. The context!! throws if the fragment is
     * not attached when this runs.
     */
    private fun initHeadContainer(container: View) {
        headContainer = container.findViewById(R.id.head_container)
        headContainer!!.layoutManager = LinearLayoutManager(context)
        headAdapter = LegoAdapter(context)
        headAdapter!!.addItem(HotRecommendItem(context!!, 0))
        headContainer!!.adapter = headAdapter
    }

    private fun initFilterActions(container: View) {
        filterActionContainer = container.findViewById(R.id.filter_action_container)
        allTab = container.findViewById(R.id.tv_all)
        newTab = container.findViewById(R.id.tv_new)
        // Starts on "all", matching the default state 1 that tabStates seeds for pages it has not
        // yet seen.
        allTab?.isSelected = true

        filterActionContainer?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Toggles the current page between 1 and 2. Page 0's first click: state null,
                    // seeded to 1, so sort type 2 plus refresh(), and state becomes 2. Second click:
                    // sort type 1 plus refresh(), and state becomes 1.
                    if (fragments.size == 0) return
                    val currentIndex = viewPager!!.currentItem

                    if (tabStates[currentIndex] == null) {
                        tabStates[currentIndex] = 1
                    }
                    when (tabStates[currentIndex]) {
                        1 -> {
                            allTab?.isSelected = false
                            newTab?.isSelected = true
                            val fragment = fragments[currentIndex]
                            // A page that is not a UgcFriendFragment still has its state flipped
                            // and its highlight swapped. Only the sort and reload are skipped.
                            if (fragment is UgcFriendFragment) {
                                fragment.setSortType(2)
                                fragment.refresh()
                            }
                            tabStates[currentIndex] = 2
                        }
                        else -> {
                            allTab?.isSelected = true
                            newTab?.isSelected = false
                            val fragment = fragments[currentIndex]
                            if (fragment is UgcFriendFragment) {
                                fragment.setSortType(1)
                                fragment.refresh()
                            }
                            tabStates[currentIndex] = 1
                        }
                    }
                }
            })
        }
    }

    private fun initViewPager(container: View) {
        pageIndicator = container.findViewById(R.id.pager_indicator)
        viewPager = container.findViewById(R.id.viewpager)
        // Keeps one page on each side of the current one alive, so the neighbour tabs' fragments
        // are not destroyed on every swipe.
        viewPager!!.offscreenPageLimit = 1
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Restores the filter highlight from tabStates, so a page left on "new" shows "new"
            // again when selected. Example: page 1 toggled to 2, then the user swipes to page 0
            // (seeded 1, "all") and back to page 1 ("new"). Other page types hide the filter bar,
            // keeping its space, and collapse the app bar with animation.
            override fun onPageSelected(position: Int) {
                val fragment = fragments[position]
                if (fragment is UgcFriendFragment) {
                    filterActionContainer?.visibility = View.VISIBLE
                    if (tabStates[position] == null) {
                        tabStates[position] = 1
                    }
                    when (tabStates[position]) {
                        1 -> {
                            allTab?.isSelected = true
                            newTab?.isSelected = false
                        }
                        else -> {
                            allTab?.isSelected = false
                            newTab?.isSelected = true
                        }
                    }
                } else {
                    filterActionContainer?.visibility = View.INVISIBLE
                    appBarLayout?.setExpanded(false,true)
                }
                val paras = Properties()
                // Guards the title lookup so that a position past the end of tabTitles still sends
                // the trace, just without a tabName.
                if (position < tabTitles.size) {
                    paras["tabName"] = tabTitles[position]
                }
                MtaHelper.traceEvent("60356", 3030, paras)
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommend_circle, container, false)
    }

    /**
     * Views are looked up and listeners attached before the request is posted, so handleTabs finds
     * viewPager and pageIndicator already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appBarLayout = view.findViewById(R.id.main_appbar)
        indicatorDivider = view.findViewById(R.id.indicator_divider)
        publishingView = view.findViewById(R.id.publishing_view)
        initRefreshLayout(view)
        initHeadContainer(view)
        initFilterActions(view)
        initViewPager(view)

        // The callback carries an isFromCache flag that handleTabs takes but does not act on. A
        // failure is ignored, leaving the pager without tabs.
        RecommendTabProtocol().post(object : ProtocolCallback<List<CircleTab>> {
            override fun onSuccess(data: List<CircleTab>?, isFromCache: Boolean) {
                handleTabs(data, isFromCache)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }

            private fun handleTabs(tabs: List<CircleTab>?, isFromCache: Boolean) {
                // Drops results that arrive after the page is destroyed, when the child fragment
                // manager and views are no longer usable.
                if (isPageDestroyed) {
                    return
                }
                // Tabs are built only while the list is empty, so any later onSuccess is ignored
                // once tabs exist.
                if (fragments.size == 0 && !ObjectUtils.isEmpty(tabs)) {
                    for (tab in tabs!!) {
                        // The schemeUrl!! throws on a tab without a scheme URL. Example: tabs A
                        // (route resolves), B (route fails, webUrl set) and C (route fails, no
                        // webUrl) produce two fragments, titled A and B; C is dropped.
                        val f = FragmentRouter.getInstance().create(context, tab.schemeUrl!!)
                        if (f != null) {
                            if (f is UgcFriendFragment) {
                                // UGC pages are told not to load on their own. Their reloads come
                                // from the refresh listener or the filter bar here.
                                f.setAutoRefresh(false)
                            }
                            fragments.add(f)
                            tabTitles.add(tab.title)
                        } else {
                            if (!ObjectUtils.isEmpty(tab.webUrl)) {
                                // The fallback wraps the tab's web address as a URL-encoded query
                                // parameter of the in-app web page route.
                                val f2 = FragmentRouter.getInstance().create(context, "valpage://web?url=" + URLEncoder.encode(tab.webUrl))
                                if (f2 != null) {
                                    fragments.add(f2)
                                    tabTitles.add(tab.title)
                                }
                            }
                        }
                    }
                    // The adapter is set before the indicator is bound, since the indicator reads
                    // its tabs from the ViewPager.
                    if (fragments.size != 0 && fragments.size == tabTitles.size) {
                        pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, tabTitles)
                        viewPager!!.adapter = pagerAdapter
                        pageIndicator!!.setViewPager(viewPager)

                        // Tab 0 is traced here because the page listener reports later page
                        // changes, not the first page shown when the adapter is set. The size
                        // check above makes tabTitles[0] present.
                        val paras = Properties()
                        paras["tabName"] = tabTitles[0]
                        MtaHelper.traceEvent("60356", 3030, paras)
                    }
                }

            }
        })
    }

    /**
     * Posted when a UGC page finishes reloading; ends the spinner started by the refresh listener.
     */
    @TopicSubscribe(topic =  "event_ugc_refresh_end")
    fun onUGCRefreshEnd() {
        refreshLayout?.finishRefresh()
    }

    @Subscribe
    fun onPublishingEvent(ev : PublishingEvent?) {
        if (ev == null) return
        publishingView?.setState(ev.state,ev.progress, ev.message, ev.coverPath)
        indicatorDivider?.visibility = if (publishingView?.visibility == View.VISIBLE)  View.GONE else View.VISIBLE
    }

    /**
     * Replays the publish manager's latest event on becoming visible, so the publishing view shows
     * the current state even if no new event arrives.
     */
    override fun onPageVisible() {
        super.onPageVisible()
        PublishManager.INSTANCE.publishingEvent?.run {
            onPublishingEvent(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * autoRefresh shows the spinner and runs the same OnRefreshListener as a manual pull, so an
     * external refresh follows the delegation in initRefreshLayout.
     */
    override fun refresh(): Boolean {
        refreshLayout?.autoRefresh()
        return true
    }
}
