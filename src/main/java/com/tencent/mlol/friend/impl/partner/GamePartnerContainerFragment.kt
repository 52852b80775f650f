/*
 * Hosts a tab page that, after each tab-config refresh, may show a one-time guide pointing at the
 * tab whose URI carries bundle=GamePartnerListPage. It also switches to a default tab named in the
 * tab_data argument and reports taps on that partner tab. onPreRefresh keeps the config used to
 * find the guide anchor, and applyUrlParams copies the tabs into tabList for the default-tab
 * search. onPostRefresh runs both follow-ups as delayed main-thread tasks. The anchor is the
 * tabLayout child at the same index as the tab in the config.
 */
package com.tencent.mlol.friend.impl.partner

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig2
import com.tencent.friend.R
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import com.tencent.mlol.friend.impl.partner.guide.GuideHelper
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

/**
 * 游戏搭子容器页
 */
@RouteInfo(values = ["valpage://partner_tab"])
class GamePartnerContainerFragment : SimpleTabFragmentV2() {

    /**
     * Refilled from each response in applyUrlParams and searched by key in the delayed task of
     * onPostRefresh.
     */
    private val tabList = mutableListOf<ModeTabInfo>()
    /**
     * Kept until a matching tab is found; because tab_data is read only once, a key that misses
     * stays for later refreshes.
     */
    private var defaultTab: String? = null
    /**
     * Config from the last onPreRefresh; the anchor index is looked up here, not in tabList.
     */
    private var tabConfig: DataResult<TabConfigRsp>? = null
    /**
     * Replaced by a new instance whenever showGuide finds an anchor, so isDialogShowing reflects
     * only the latest one.
     */
    private var guideHelper: GuideHelper? = null

    /**
     * Null until onViewCreated; while null the anchor lookup sees zero children and no guide is
     * shown.
     */
    private var tabIndicator: StandOutTabPageIndicator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lol_tabview_fragment_tag_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取 TabIndicator 的引用
        tabIndicator = view.findViewById(R.id.pager_indicator)
    }

    override fun onPreRefresh(tabConfig: DataResult<TabConfigRsp>?) {
        super.onPreRefresh(tabConfig)
        // 保存配置并触发引导显示检查
        this.tabConfig = tabConfig
        scheduleGuide()
    }

    override fun applyUrlParams(rsp: TabConfigRsp?): TabConfigRsp? {
        tabList.clear()
        rsp?.tabs?.forEach {
            tabList.add(it)
        }
        return super.applyUrlParams(rsp)
    }

    override fun onPostRefresh(config: DataResult<TabConfigRsp>?) {
        super.onPostRefresh(config)
        // The guide is scheduled both before and after a refresh; the showing check and the flag
        // stored by GuideHelper keep it from appearing twice.
        scheduleGuide()
        
        // Runs 100 ms later on the main executor; tab_data is read and then cleared here, so only
        // the first refresh sees it.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(
            {
                parseTabArguments()

                val defaultIndex = findTabIndex(defaultTab, tabList)
                // 索引大于等于0表示找到了
                if (defaultIndex >= 0) {
                    switchToTab(defaultIndex, true)
                    // Cleared only after a successful switch, so later refreshes do not jump back
                    // to this tab.
                    defaultTab = null
                }
            }, 100
        )
    }

    override fun onTabChanged(
        oldModeTabInfo: ModeTabInfo?,
        newModeTabInfo: ModeTabInfo?
    ) {
        super.onTabChanged(oldModeTabInfo, newModeTabInfo)
        traceTabClick(newModeTabInfo)
    }

    /**
     * 延迟展示引导，等待 Tab 布局完成
     */
    private fun scheduleGuide() {
        // Nothing is queued when AppConfig2 disables the guide; each call queues its own showGuide
        // run.
        if (AppConfig2.isGuideEnabled()) {
            ThreadManager.getInstance().getMainExecutor().executeDelayed(
                { showGuide() }, 200
            )
        }
    }

    /**
     * 显示引导
     */
    private fun showGuide() {
        // The delayed task may run after the fragment is gone, and requireContext below would
        // throw without a context.
        if (isDestroyed() || context == null) {
            return
        }
        
        // 检查页面是否可见
        if (!isPageVisible()) {
            return
        }

        // 检查引导是否已经显示
        if (guideHelper?.isDialogShowing() == true) {
            return
        }

        // 获取游戏搭子tab的anchor view
        val anchorView = findAnchorView()
        if (anchorView != null) {
            // A fresh helper reads the persisted shown flag itself, so a new instance will not
            // show the guide again once it has been marked.
            guideHelper = GuideHelper(requireContext())
                .setAnchorView(anchorView)
            guideHelper?.show()
        }
    }

    /**
     * 查找游戏搭子tab的anchor view
     */
    private fun findAnchorView(): View? {
        // 查找游戏搭子tab在列表中的位置
        val tabIndex = findGamePartnerTabIndex(tabConfig)
        // A -1 index, a missing indicator, or too few laid-out children all yield null.
        if (tabIndex >= 0 && tabIndex < (tabIndicator?.tabLayout?.childCount ?: 0)) {
            return tabIndicator?.tabLayout?.getChildAt(tabIndex)
        }
        return null
    }

    /**
     * 查找游戏搭子tab的索引
     */
    private fun findGamePartnerTabIndex(tabConfig: DataResult<TabConfigRsp>?): Int {
        // The first match wins, and null entries or tabs without a URI are skipped; bundles [X,
        // GamePartnerListPage, GamePartnerListPage] give 1.
        val tabs = tabConfig?.getData()?.tabs ?: return -1
        for (i in tabs.indices) {
            val tab = tabs[i]
            val uri = tab?.uri ?: continue
            val bundleName = getBundleParam(uri)
            if ("GamePartnerListPage" == bundleName) {
                return i
            }
        }
        return -1
    }

    /**
     * 获取bundle参数
     */
    private fun getBundleParam(jumpUri: String?): String? {
        if (jumpUri.isNullOrEmpty()) {
            return null
        }
        // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs such as
        // "a:b"; that is logged and treated like a missing parameter.
        return try {
            val uri = Uri.parse(jumpUri)
            uri.getQueryParameter("bundle")
        } catch (e: Exception) {
            Logger.logException(e)
            null
        }
    }

    private fun parseTabArguments() {
        val tabDataJstr = getParam("tab_data", "")
        if (!TextUtils.isEmpty(tabDataJstr)) {
            try {
                val tabData = Uri.parse(tabDataJstr)
                val defaultTab = tabData.getQueryParameter("default_tab")
                this.defaultTab = defaultTab
            } catch (ex: Exception) {
                Logger.logException(ex)
            }
        }

        // 清理 arguments 中的 TAB_DATA，防止下次创建时从 arguments 恢复
        arguments?.putString("tab_data", "")
    }

    /**
     * 寻找tab的索引
     * @param targetTabKey 要搜索的tabKey
     * @param tabs tab列表
     * @return 找到的索引，如果未找到则返回-1
     */
    private fun findTabIndex(targetTabKey: String?, tabs: List<ModeTabInfo>): Int {
        if (TextUtils.isEmpty(targetTabKey) || tabs.isEmpty()) {
            return -1
        }
        
        for (i in tabs.indices) {
            val tab = tabs[i]
            if (tab != null && TextUtils.equals(tab.key, targetTabKey)) {
                return i
            }
        }
        return -1
    }

    private fun traceTabClick(newModeTabInfo: ModeTabInfo?) {
        // Only taps on the tab whose bundle parameter is GamePartnerListPage are reported, with
        // that tab's title.
        if (getBundleParam(newModeTabInfo?.uri) == "GamePartnerListPage") {
            val properties = SafeProperties()
            properties.put("tab_name", newModeTabInfo?.title)
            MtaHelper.traceEvent("friend_referral_tabclick",properties)
        }
    }
}
