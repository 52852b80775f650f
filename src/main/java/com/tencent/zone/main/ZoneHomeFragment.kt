package com.tencent.zone.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.zone.main.data.NewZoneDataSource

/**
 * A zone's channel page: its tabs come from the zone channel (getHomeUrl, the game zone channel when not given),
 * the tab named by default_tab is shown first. Subclasses are the zone tabs of the main screen (mall, team edit...).
 */
@RouteInfo("valpage://zone_home")
open class ZoneHomeFragment : SimpleTabFragmentV2() {

    /** True from the start of a load until its result is bound. */
    var isRefreshing = false
        private set

    private var topViewVisible = false
    private var topView: TopView? = null
    private var refreshLayout: SmartRefreshLayout? = null

    /** The page's own top bar (back button), shown when setTopViewVisible(true). */
    class TopView(val root: View) {
        val backButton: View? = root.findViewById(R.id.zone_top_back)
    }

    /** The channel's tab list url; empty for the game zone channel. */
    open fun getHomeUrl(): String? = getParam("home_url", "")

    open fun getDataSource(): DataCallback<DataEvent, DataResult.Result<TabConfigRsp>> {
        return NewZoneDataSource(getHomeUrl()).apply { setSelectedTabKey(getParam("default_tab", "")) }
    }

    override fun createDataCallback(): DataCallback<DataEvent, DataResult.Result<TabConfigRsp>> {
        val source = getDataSource()
        // the zone sources answer through their Observable
        return DataCallback { event, param ->
            isRefreshing = true
            source.load(event, param)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.zone_top_view)?.let {
            topView = TopView(it)
            it.visibility = if (topViewVisible) View.VISIBLE else View.GONE
        }
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.zone_refresh_layout)?.apply {
            setEnableRefresh(allowPullRefresh())
            setOnRefreshListener { getRefreshView()?.refresh() }
        }
    }

    override fun onPostRefresh(config: DataResult<TabConfigRsp>?) {
        super.onPostRefresh(config)
        isRefreshing = false
        refreshLayout?.finishRefresh()
        onLoadResult(config)
    }

    /** Each bound result, with the source's extras (extra_response: the channel's answer). */
    open fun onLoadResult(res: DataResult<TabConfigRsp>?) {
    }

    /** Whether pulling the page down loads its tabs again. */
    open fun allowPullRefresh(): Boolean = false

    /** How many tabs the page shows at most (the circle tab reads it from its arguments). */
    open fun getMaxShowTabCount(): Int = Int.MAX_VALUE

    /** The topic channel's url, for a zone that has one (enableTopicChannel). */
    open fun getTopicChannelUrl(): String = ""

    open fun enableTopicChannel(): Boolean = false

    fun setTopViewVisible(visible: Boolean) {
        topViewVisible = visible
        topView?.root?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getTopView(): TopView? = topView

    /** The main screen's zone ("plat" or none), not a special zone. */
    fun isDefaultZone(): Boolean {
        val zone = getParam("zone", "")
        return TextUtils.equals(zone, "plat") || TextUtils.isEmpty(zone)
    }
}
