/*
 * A routed tab fragment on SimpleTabFragmentV2 for the circle square page. It remaps its config
 * key and supplies a one-tab cached response. After each refresh it chooses between a single-tab
 * title and the pager indicator. The view also carries a game title with auto color, a
 * status-bar-aware header, a side-menu button with a red dot, and a publishing-progress view. That
 * view is fed by EventCenter events through onPublishingEvent, and by replaying the current
 * PublishManager event whenever the page becomes visible.
 */
package com.tencent.zone.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.framework_observer.data.DataObserver
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.zone.zoneconfig.ZoneConfigManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.mlol.community.api.PublishingState
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.mlol.zonemain.GameTitleBuilder
import com.tencent.mlol.zonemain.ZoneTitleConfig
import com.tencent.qt.qtl.activity.community.publish.PublishManager
import com.tencent.qt.qtl.activity.community.publish.PublishStateViewV2
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.tencent.wgx.utils.click.SafeClickListener
import org.greenrobot.eventbus.Subscribe

@RouteInfo("valpage://friend_circle_tab")
class ZoneCircleHomeFragmentV2 : SimpleTabFragmentV2() {
    private var headerRedPointView: View? = null
    private var titleView: TextView? = null
    private var indicatorView: View? = null
    override fun getConfigKey(): String {
        var conf = super.getConfigKey()
        // Only the exact key "friend_circle_tab_config" becomes "circle_square_tab". Any other
        // key, including null, is returned unchanged.
        if (TextUtils.equals(conf, "friend_circle_tab_config")) {
            conf = "circle_square_tab"
        }
        return conf
    }

    override fun loadCachedRsp(): TabConfigRsp {
        // The cached response holds exactly one tab, 广场, with a fixed route. By the rule in
        // onPostRefresh, a one-tab result shows the title text instead of the indicator.
        val rsp = TabConfigRsp()
        val infoList = ArrayList<ModeTabInfo>()
        //广场
        infoList.add(
            ModeTabInfo(
                "valpage://feeds/ugc?urls=%5B%22https%3A%2F%2Ffeeds.example%2Fgo%2Fmoments%2Ftopic%2Flist%3Flist_key%3DchannelId*all-0%22%5D&subChannel=111&enableFloatBox=1&waterFlow=1&wraped=1&enableShowRefresh=1",
                "广场"
            )
        )
        rsp.tabs = infoList
        return rsp
    }

    private var tabInfo: ZoneConfigManager.ZoneConfig.TabInfo? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_zone_fragment_circle_homepage_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering makes the @Subscribe method onPublishingEvent receive publishing events from
        // EventCenter.
        EventCenter.getInstance().register(this)
        view.findViewById<View>(R.id.nav_status_bar)?.apply {
            // This pushes the navigation area below the status bar by adding a top margin equal to
            // the status bar height.
            BarUtils.addMarginTopEqualStatusBarHeight(this)
        }
        initGameTitle(view)
        headerRedPointView = view.findViewById(R.id.game_header_unread_redpoint)
        RedPointManager.getInstance().getRedPoint("homeSlideMenu").addObserver(redPointObserver)
        view.findViewById<View>(R.id.nav_left_button_circle)?.let {
            // Clicks go through SafeClickListener, whose onSafeClick opens the slide menu.
            it.setOnClickListener(SlideMenuClickListener())
        }

        // Both views are looked up here for onPostRefresh to toggle. If either is missing, its
        // ?.let branch is skipped.
        titleView = view.findViewById(R.id.tv_single_tab_title)
        indicatorView = view.findViewById(R.id.pager_indicator)
    }

    override fun onPostRefresh(result: DataResult<TabConfigRsp>?) {
        super.onPostRefresh(result)
        val tabs = result?.data?.tabs
        // Exactly one non-null tab shows that tab's title, and the indicator turns INVISIBLE so it
        // keeps its space. A null list, zero tabs or two or more tabs hide the title with GONE and
        // show the indicator. For example, 3 tabs give a visible indicator.
        if (tabs != null && tabs.size == 1 && tabs[0] != null) {
            titleView?.let {
                it.visibility = View.VISIBLE
                it.text = tabs[0]?.getTitle()
            }

            indicatorView?.let {
                it.visibility = View.INVISIBLE
            }
        } else {
            titleView?.let {
                it.visibility = View.GONE
            }

            indicatorView?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the addObserver in onViewCreated.
        RedPointManager.getInstance().getRedPoint("homeSlideMenu").removeObserver(redPointObserver)
    }

    /**
     * As a nested, non-inner class it holds no fragment reference, and it takes its context from
     * the clicked view.
     */
    class SlideMenuClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            MainZoneHomeActivity.openSlideMenu(v.context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventCenter.getInstance().unregister(this)
        val styleConfig = getParam("style_config", "")
        Logger2.info("ZoneCircleHomeFragmentV2", "style_config integer:$styleConfig")
        // An empty config skips parsing. A parse failure is logged and leaves tabInfo null, so
        // initGameTitle builds nothing.
        if (!TextUtils.isEmpty(styleConfig)) {
            try {
                tabInfo = GsonUtils.fromJson(styleConfig, ZoneConfigManager.ZoneConfig.TabInfo::class.java)
            } catch (e: Exception) {
                Logger2.printStackTrace(e)
            }
        }
    }

    /************游戏Title******************/
    private fun initGameTitle(view: View?) {
        // Without tabInfo no header, background or nav button is wired to a title holder.
        if (tabInfo == null) {
            return
        }
        view?.context?.apply {
            val zoneTitleConfig = ZoneTitleConfig(tabInfo?.tabBar).apply {
                setShowTitle(true)
                setAutoChangeColor(true)
                setShowRightIcons(true)
            }
            // This builder gets the header front and background views, the left nav button and the
            // right icons, and the config above enables auto color change.
            var builder = GameTitleBuilder(this)
                .setHeaderFrontBgBottom(view.findViewById<ImageView>(R.id.headerfront_bg_bottom))//前景透明图
                .setHeaderBg(view.findViewById<View>(R.id.header_bg))//带颜色的导航栏
                .setNavLeftButton(view.findViewById<ImageView>(R.id.nav_left_button_circle))//左上角图标
                .setRightIconContainer(view.findViewById<RecyclerView>(R.id.rl_circle_right_icon_container))
            var titleVh = ServiceLocator.getService<IZoneMainUiService>(IZoneMainUiService::class.java).getGameTitleVh(builder)
            titleVh?.bind(zoneTitleConfig)
        }
    }

    /*************** 侧边栏提示红点****************/
    private val redPointObserver: DataObserver<Int?> = object : DataObserver<Int?>() {
        override fun onDataChanged(value: Int?) {
            updateHeadRedPoint(value)
        }
    }

    private fun updateHeadRedPoint(value: Int?) {
        Logger2.info("ZoneCircleHomeFragmentV2", "onHeadRedPointsUpdate integer:$value")
        if (headerRedPointView != null) {
            // Only exactly -1 shows the dot. Other values, including null, set GONE.
            headerRedPointView!!.visibility = if (value == -1) View.VISIBLE else View.GONE
        }
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // Replaying the current publishing event brings the view up to date with any progress that
        // happened while the page was not visible. A null event leaves the view as it is.
        val event = PublishManager.INSTANCE.getPublishingEvent()
        if (event != null) {
            onPublishingEvent(event)
        }
    }

    @Subscribe
    fun onPublishingEvent(message: PublishingEvent?) {
        // Events are ignored until AppConfig2 reports ready, and a null message is also ignored.
        if (!AppConfig2.isReady()) {
            return
        }
        if (message != null) {
            val state = message.state
            // None hides the publishing view. Any other state passes the state, progress, cover
            // path and message to it. requireView needs the fragment's view to exist when this
            // runs, or it throws IllegalStateException.
            if (state == PublishingState.None) {
                requireView().findViewById<PublishStateViewV2>(R.id.publishing_view).apply {
                    visibility = View.GONE
                }
            } else {
                requireView().findViewById<PublishStateViewV2>(R.id.publishing_view).apply {
                    setState(state, message.progress, message.coverPath, message.message)
                }
            }
        }
    }

    companion object
}
