/*
 * A routed fragment built on ZoneHomeFragment that shows a game title and a side-menu red dot.
 * onCreate parses the "style_config" param into tabInfo. onViewCreated then uses tabInfo to build
 * the title and registers an observer on the "homeSlideMenu" red point. onDestroyView removes that
 * observer. The tab count, topic channel address and topic channel switch are fixed overrides.
 */
package com.tencent.zone.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.framework_observer.data.DataObserver
import com.tencent.common.log.Logger2
import com.tencent.container.zone.zoneconfig.ZoneConfigManager
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.mlol.zonemain.GameTitleBuilder
import com.tencent.mlol.zonemain.ZoneTitleConfig
import com.tencent.wegamex.service.ServiceLocator

@RouteInfo("valpage://friend_circle_tab")
class ZoneCircleHomeFragment : ZoneHomeFragment() {

    private var headerRedPointView: View? = null

    private var tabInfo: ZoneConfigManager.ZoneConfig.TabInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is parsed in onCreate so that tabInfo is ready before onViewCreated calls
        // initGameTitle.
        val style_config=getParam("style_config","")
        Logger2.info("ZoneCircleHomeFragment", "style_config integer:$style_config")
        // An empty config skips parsing. Malformed JSON is only logged, so tabInfo stays null and
        // no title is built.
        if(!TextUtils.isEmpty(style_config)){
            try {
                tabInfo= GsonUtils.fromJson(style_config,ZoneConfigManager.ZoneConfig.TabInfo::class.java)
            } catch (e:Exception) {
                Logger2.printStackTrace(e)
            }
        }
    }
    override fun getMaxShowTabCount(): Int {
        // Falls back to 6 when the param is absent.
        return getParam("max_show_tab_count", 6)
    }

    override fun getTopicChannelUrl(): String {
        return "https://feeds-pre.example/go/moments/topic_channel"
    }

    override fun enableTopicChannel(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_zone_fragment_circle_homepage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGameTitle(view)
        headerRedPointView = view.findViewById(com.tencent.qt.module_information.R.id.game_header_unread_redpoint)
        // The observer is added once per view creation and removed in onDestroyView, so each view
        // lifetime holds a single registration.
        RedPointManager.getInstance().getRedPoint("homeSlideMenu").addObserver(redPointObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RedPointManager.getInstance().getRedPoint("homeSlideMenu").removeObserver(redPointObserver)
    }


    /************游戏Title******************/
    private fun initGameTitle(view: View?) {
        // Without a parsed style config the title is never bound, and the right icon container
        // keeps its inflated state.
        if(tabInfo==null){
            return
        }
        view?.context?.apply {
            // Only the right icon container is handed to the builder here, and color changing is
            // turned off in the config below.
            var builder = GameTitleBuilder(this)
                .setRightIconContainer(view.findViewById<RecyclerView>(R.id.rl_circle_right_icon_container))
            var zoneTitleConfig = ZoneTitleConfig(tabInfo?.tabBar).apply {
                setShowTitle(true)
                setAutoChangeColor(false)
                setShowRightIcons(true)
            }
            // If getGameTitleVh returns null, bind is skipped and no title appears.
            var titleVh = ServiceLocator.getService<IZoneMainUiService>(IZoneMainUiService::class.java).getGameTitleVh(builder)
            titleVh?.bind(zoneTitleConfig)
        }
    }

    /*************** 侧边栏提示红点****************/
    private val redPointObserver = object : DataObserver<Int>() {
        // This is called on each change of the "homeSlideMenu" red point value.
        override fun onDataChanged(value: Int?) {
            updateHeadRedPoint(value)
        }
    }
    private fun updateHeadRedPoint(value: Int?) {
        Logger2.info("ZoneCircleHomeFragment", "onHeadRedPointsUpdate integer:$value")
        // The local copy reads the mutable field once for the update below.
        val headerRedPointView = headerRedPointView
       headerRedPointView?.apply {
            // Only exactly -1 shows the dot. Any other value, for example 3 or null, hides it with
            // GONE.
            setVisibility(if (value == -1) View.VISIBLE else View.GONE)
        }
    }

    companion object
}
