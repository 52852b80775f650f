/*
 * Download-center page whose sticky tabs are built locally: a video tab always, and a game tab
 * only when download tasks exist, using the values read in onCreate. A manage toggle is shown only
 * on the video tab after a "video_manage_btn_update" event with status 1, and it publishes its
 * checked state as 1 or 0 on "video_manage_btn_select". Event subscription lasts from
 * onViewCreated to onDestroyView.
 */
package com.tencent.mlol.downloadcenter.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.app.AppConfig
import com.tencent.download.DownloadManagerV2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import java.util.HashMap

@RouteInfo("valpage://download_center")
class DownloadCenterFragment : SimpleStickyTabFragment() {
    /**
     * 默认选中的tab
     */
    private var defaultTab: String? = null

    private var manageButton: CheckedTextView? = null
    private var manageSelected = false

    private var currentTab: ModeTabInfo? = null

    private var hasDownloadTasks:Boolean = false

    private var cache: HashMap<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty default means neither tab is flagged as selected unless the route passes
        // "video" or "game".
        defaultTab = getParam("defaultTab", "")
        // When this config value is "1", hasDownloadTasks stays false and the game tab is never
        // added.
        val isDisabled = AppConfig.getValue("android_val_disable_download_state", "0") == "1"
        if (!isDisabled) {
            hasDownloadTasks = !DownloadManagerV2.getInstance().downloadStates.isEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering lets onVideoManageBtnSelectEvent receive events; it is paired with the
        // unregister in onDestroyView so a destroyed view is not updated.
        EventCenter.getInstance().register(this)

        manageButton = view.findViewById(R.id.manage_btn)
        manageButton?.setOnClickListener {
            // Flips the checked state and the label, then broadcasts 1 when now checked and 0
            // otherwise; for example, an unchecked button becomes checked, shows 取消 and publishes
            // 1.
            val select = manageButton?.isChecked ?: false
            manageButton?.isChecked = !select
            manageButton?.text = if (manageButton?.isChecked == true) "取消" else "管理"
            EventCenter.getInstance().publish("video_manage_btn_select", if (manageButton?.isChecked == true) 1 else 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventCenter.getInstance().unregister(this)

        clearCache()
    }

    override fun onTabChanged(oldTab: ModeTabInfo?, newTab: ModeTabInfo?) {
        super.onTabChanged(oldTab, newTab)
        currentTab = newTab
        // Visibility is re-evaluated on every tab switch, so moving to the game tab hides the
        // button even while manageSelected is true.
        manageButton?.visibility = if (manageSelected && isVideoTabSelected()) View.VISIBLE else View.GONE
    }

    /**
     * 不同的tab关联的args可以不一样，这里设置
     */
    override fun customizeTabArgs(args: Bundle?, tab: ModeTabInfo?, selectedIndex: Int): Bundle? {
        var tabArgs = super.customizeTabArgs(args, tab, selectedIndex)
        if (tabArgs == null) {
            tabArgs = Bundle()
        }
        if (currentView is SimpleStickyTabFragment.StickyTabView) {
            tabArgs.putString("disableRefresh", "1")
            tabArgs.putString("noRefresh", "1")
        }
        return super.customizeTabArgs(args, tab, selectedIndex)
    }

    override fun loadCachedRsp(): SimpleTabFragmentV2.TabConfigRsp? {
        // 直接替换成我们自己的tab
        val result : SimpleTabFragmentV2.TabConfigRsp? = SimpleTabFragmentV2.TabConfigRsp()
        val tabs: MutableList<ModeTabInfo> = mutableListOf()
        // 视频和游戏的tab写死
        tabs.add(ModeTabInfo(null, "valpage://video_download_center", "", "视频", if (defaultTab == "video") 1 else 0, null))
        if (hasDownloadTasks) {
            tabs.add(ModeTabInfo(null, "valpage://game_download_center", "", "游戏", if (defaultTab == "game") 1 else 0, null))
        }
        result?.tabs = tabs
        return result
    }

    override fun getCacheKey(): String? {
        return super.getCacheKey()
    }

    override fun parseRsp(jsonstr: String): SimpleTabFragmentV2.TabConfigRsp? {
        return super.parseRsp(jsonstr)
    }

    override fun applyUrlParams(rsp: SimpleTabFragmentV2.TabConfigRsp): SimpleTabFragmentV2.TabConfigRsp {
        return super.applyUrlParams(rsp)
    }

    override fun refresh(): Boolean {
        currentView.refresh()
        return false
    }

    private fun isVideoTabSelected() : Boolean {
        // True only when a tab is current and its uri starts with the video download route; a null
        // tab or uri yields false.
        return currentTab != null && currentTab?.uri != null && currentTab?.uri?.startsWith("valpage://video_download_center") ?: false
    }

    @TopicSubscribe(topic = "video_manage_btn_update")
    fun onVideoManageBtnSelectEvent(status: Int) {
        manageSelected = status == 1
        // Any status other than 1 hides the button and clears its checked state, so it reappears
        // unchecked; status 1 shows it only if the video tab is current.
        if (manageSelected && isVideoTabSelected()) {
            manageButton?.visibility = View.VISIBLE
        } else {
            manageButton?.run {
                visibility = View.GONE
                isChecked = false
            }
        }
    }

    fun clearCache() {
        cache?.clear()
    }
}
