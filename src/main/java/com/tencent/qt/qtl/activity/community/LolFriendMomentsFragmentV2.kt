/*
 * Runs a channel-scoped community tab page. It fetches a tab configuration and turns it into
 * ModeTabInfo tabs, then reacts to each tab switch by setting the post-entry button, clearing a
 * red point, collapsing the app bar and reporting the tab. A header above the tabs is filled with
 * hot topic items from a protocol request, sent when the view is created and on every pull
 * refresh. Publishing events from EventCenter drive a status view and the sticky minimum height,
 * and a team-invite topic event either selects a tab or routes away. EventCenter registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.tencent.qt.qtl.activity.community

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.tencent.base.route.api.RouteInfo
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.log.Logger2
import com.tencent.common.mvvm.BaseRefreshView
import com.tencent.community.R
import com.tencent.container.app.AppContext
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ProtocolRequest
import com.tencent.info.data.entity.BaseEntity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.mlol.community.api.PublishingState
import com.tencent.mlol.community.api.PublishingStateDelegateView
import com.tencent.mlol.monitor.MonitorFacade
import com.tencent.qt.qtl.activity.community.publish.PublishingStateView
import com.tencent.qt.qtl.activity.ugc.entity.HotTopicEntity
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.qt.qtl.activity.ugc.item.topic.hot.HotTopicItemV2
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Properties

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

@RouteInfo("valpage://circle_tab")
class LolFriendMomentsFragmentV2 : SimpleStickyTabFragment() {

    private var isTabSelected = false // 频道tab是否选中
    private var postEntryHelper: PostEntryHelper? = null
    /**
     * Holds the last value computed by updateEntryVisibility, which requires a circle-list tab,
     * isTabSelected and the caller's visible flag all to be true.
     */
    private var addEntryVisible = false // 添加按钮是否可见

    /**
     * Set in applyUrlParams; onSeeAllTeamInvite searches it and passes the found index to
     * selectTab.
     */
    private var tabInfos: List<ModeTabInfo>? = null
    /**
     * Updated by handleTabSelected; isCircleListTab, isFocusTopicsTab and updateEntryVisibility
     * all read the uri from it.
     */
    private var currentTab: ModeTabInfo? = null

    private var publishingView: PublishingStateView? = null

    private var friendMomentsHeader: LinearLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var cachedViews: HashMap<Any, Any>? = null

    private var userSwitchViewModel: UserSwitchViewModel = getSessionScopeViewModel(
        UserSwitchViewModel::class.java
    )

    /**
     * Empty until onCreate reads the "channelId" param. An empty value stops loadHotTopics, and
     * the value "0" matches publishing events that carry no channelId.
     */
    private var channelId: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MonitorFacade.getFeatureMetric().spanStart("circle_tab_load_launch")
        // Needed for the @Subscribe and @TopicSubscribe handlers below to receive events.
        EventCenter.getInstance().register(this)

        channelId = getParam("channelId", "")

        // 获取用户配置 "是否屏蔽算法推荐"
        val observer = object : Observer<Int?> {
            // LiveData delivers the current value when the observer first becomes active, so that
            // first call is only logged. Only later changes of the switch trigger a refresh.
            private var isFirst = true  // 是否第一次获取数据
            override fun onChanged(value: Int?) {
                if (isFirst) {
                    isFirst = false
                    Logger2.info(TAG, "是否屏蔽算法推荐，初始值 ： ${UserSwitch.DISABLE_NEWS_ALGO_RECOM.isOn(value ?: 0)}")
                } else {
                    Logger2.info(TAG, "是否屏蔽算法推荐，更新值 ： ${UserSwitch.DISABLE_NEWS_ALGO_RECOM.isOn(value ?: 0)}")
                    // Goes through the refresh listener set in onViewCreated, which reloads the
                    // hot topics.
                    getRefreshView()?.refresh()
                }
            }
        }
        userSwitchViewModel.getSwitchLiveData(UserSwitch.DISABLE_NEWS_ALGO_RECOM.key).observe(this, observer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_friend_moments_v2, container, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // Keeps two pages on each side of the current page alive.
        contentView.findViewById<ViewPager>(R.id.pager)?.offscreenPageLimit = 2

        publishingView = contentView.findViewById(R.id.publishing_view)
        friendMomentsHeader = contentView.findViewById(R.id.friend_moments_header)
        appBarLayout = contentView.findViewById(R.id.app_bar_layout)

        (getRefreshView() as? StickyTabView)?.apply {
            enableSticky()
            // 23dp is also the value updateStickyMinHeight uses when the publishing view is not
            // visible.
            setStickyMinHeight(SizeUtils.dp2px(23f))
        }

        getRefreshView()?.setOnRefreshListener(object : BaseRefreshView.OnRefreshListener {
            override fun onRefresh() {
                loadHotTopics()
            }
        })

        publishingView?.setDelayHideListener(object : PublishingStateDelegateView.DelayHideListener {
            override fun onDelayHide() {
                // Hiding the publishing view changes its visibility, so the sticky minimum height
                // must be recomputed.
                updateStickyMinHeight()
            }
        })
        loadHotTopics()

    }

    override fun onTabChanged(oldTab: ModeTabInfo?, newTab: ModeTabInfo?) {
        super.onTabChanged(oldTab, newTab)
        handleTabSelected(newTab)
    }

    private fun handleTabSelected(tab: ModeTabInfo?) {
        currentTab = tab
        // Entry visibility is only changed while the page is visible. onPostRefresh sets it again
        // after the config loads.
        if (isPageVisible()) {
            if (isCircleListTab()) {
                updateEntryVisibility(true)
            } else {
                updateEntryVisibility(false)
            }
        }

        // Opening the focus tab sets the "ugc_friend" red point count to 0 and sends it a
        // "setStampTime" action.
        if (isFocusTopicsTab()) {
            val data = HashMap<String, Any>()
            data["type"] = "setStampTime"
            RedPointManager.getInstance().getRedPoint("ugc_friend")?.setCount(0)
            RedPointManager.getInstance().getRedPoint("ugc_friend")?.handleAction(data)
        }

        val uri = tab?.uri
        // Tabs whose uri does not start with circle_list collapse the app bar with animation. A
        // null uri leaves the app bar as it is.
        if (uri != null && !uri.startsWith("valpage://circle_list")) {
            appBarLayout?.setExpanded(false, true)
        }

        // 打点 切换Tab
        val tabName: String = currentTab?.title ?: ""
        // Tabs with an empty title are not reported.
        if (!TextUtils.isEmpty(tabName)) {
            val attrs = Properties()
            attrs.setProperty("tabName", tabName)
            UgcReportHelper.report("60300", attrs)
        }

    }

    override fun getCacheKey(): String {
        // The channel id is embedded in the URL, so channelId "12" ends with "channel_id=12". The
        // string is passed through AppConfig2.applyEnvironment before use.
        val url = AppConfig2.applyEnvironment("https://community.example/go/zone/ugc/tab?plat=\$PLAT\$&version=\$VERSION\$&channel_id=$channelId")
        return url
    }

    override fun parseRsp(rsp: String?): TabConfigRsp? {

        // Returns null on empty input, a non-zero or missing code (defaulting to -4), empty data,
        // a failed Gson parse or any exception. An empty tabs array yields a TabConfigRsp with no
        // tabs set, not null.
        if (rsp.isNullOrEmpty()) {
            return null
        }
        try {
            val jsonObject = JSONObject(rsp)
            val errCode = jsonObject.optInt("code", -4)
            if (errCode != 0) {
                return null
            }
            val data = jsonObject.optString("data")
            if (data.isNullOrEmpty()) {
                return null
            }
            val ugcTabInfo = GsonUtils.fromJson(data, UgcTabData::class.java) ?: return null

            val result = TabConfigRsp()
            val inTabs = ugcTabInfo.tabs
            if (inTabs.isNullOrEmpty()) {
                return result
            }
            val outTabInfos = arrayListOf<ModeTabInfo>()
            for (inTab in inTabs) {
                if (!inTab.schemeUrl.isNullOrEmpty()) {
                    outTabInfos.add(
                        ModeTabInfo(
                            null,
                            inTab.schemeUrl,
                            "",
                            inTab.title,
                            inTab.is_default_tab,
                            inTab.red_point_tag
                        )
                    )
                }
            }
            result.tabs = outTabInfos
            return result
        } catch (e: Exception) {
            Logger2.error(e)
        }
        return null
    }

    override fun applyUrlParams(json: TabConfigRsp?): TabConfigRsp? {
        val result = super.applyUrlParams(json)
        // Keeps the tabs after URL params are applied, so the indexes match the tab positions.
        tabInfos = result?.tabs
        return result
    }

    override fun onPostRefresh(config: DataResult<TabConfigRsp>?) {
        super.onPostRefresh(config)
        // A failed or null config always hides the entry.
        if (config?.isSuccess == true) {
            updateEntryVisibility(isCircleListTab())
        } else {
            updateEntryVisibility(false)
        }
    }

    override fun customizeTabArgs(
        fragVisibleHint: Bundle?,
        tabView: ModeTabInfo,
        pos: Int
    ): Bundle? {
        var bundle = super.customizeTabArgs(fragVisibleHint, tabView, pos)
        // A null bundle from the base class is replaced so the flags below can be added.
        if (bundle == null) {
            bundle = Bundle()
        }
        if (getRefreshView() is StickyTabView) {
            // Child pages receive these flags only when the parent refresh view is a
            // StickyTabView.
            bundle?.putString("disableRefresh", "1")
            bundle?.putString("noRefresh", "1")
        }
        return bundle
    }

    private fun loadHotTopics() {
        // Without a channel, no request is sent and the header keeps its current views.
        if (channelId.isNullOrEmpty()) {
            return
        }
        val body = LinkedHashMap<String, Any>()
        body["uuid"] = AppContext.getUuid() ?: ""
        // For example, channelId "5" gives "channelId*5".
        body["list_key"] = "channelId*$channelId"
        body["client_type"] = AppContext.getClientType()
        body["app_id"] = 1

        ProtocolRequest().setPath("/go/moments/label/hot").setBody(GsonUtils.toJson(body))
            .setParser { response -> BaseEntity.parseList(response) }
            .send(object : BaseProtocol.ProtocolCallback<List<BaseEntity<*>>> {
                override fun onSuccess(response: List<BaseEntity<*>>?, isCacheData: Boolean) {
                    // Cached and network responses both rebuild the header, because
                    // addHotTopicViews clears it first.
                    addHotTopicViews(response)
                }

                override fun onFail(errCode: Int, errMsg: String?) {

                }
            })
    }

    @Subscribe
    fun onPublishingEvent(state: PublishingEvent?) {

        if (state == null) {
            return
        }

        // None always hides the view. Other states are shown only for this channel: an event with
        // an empty channelId matches a fragment whose channelId is "0", otherwise the ids must be
        // equal. For example, event "7" with fragment "0" is ignored.
        if (state.state == PublishingState.None) {
            publishingView?.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(state.channelId) && channelId == "0") {
                publishingView?.setState(state.state, state.progress, state.message, state.coverPath)
            } else if (!TextUtils.isEmpty(state.channelId) && channelId == state.channelId) {
                publishingView?.setState(state.state, state.progress, state.message, state.coverPath)
            }
        }

        // Runs after every non-null event, whether or not the view changed.
        updateStickyMinHeight()

    }

    private fun addHotTopicViews(topics: List<BaseEntity<*>>?) {

        // Clearing first stops repeated loads from stacking duplicate items.
        friendMomentsHeader?.removeAllViews()

        // Keeps layout types "1014" and "1015". When nothing matches, the header is hidden.
        val list = topics?.filter {
            val layoutType = it.feedBase?.layoutType
            TextUtils.equals(layoutType, "1014") ||
                    TextUtils.equals(layoutType, "1015")
        }
        if (list.isNullOrEmpty()) {
            friendMomentsHeader?.visibility = View.GONE
        } else {
            for (entity in list) {
                if (TextUtils.equals(entity.feedBase?.layoutType, "1014")) {

                    val context = context
                    // Skips the entry when the fragment has no context or the entity is not a
                    // HotTopicEntity.
                    if (context == null || entity !is HotTopicEntity) {
                        continue
                    }
                    val topicItemView: HotTopicItemV2 =
                        HotTopicItemV2(context)
                    topicItemView.setData(entity)
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Only the first added item gets a 9dp top margin, and every item gets a 10dp
                    // bottom margin.
                    if (friendMomentsHeader?.childCount ?: 0 == 0) {
                        layoutParams.topMargin = SizeUtils.dp2px(9f)
                    }
                    layoutParams.bottomMargin = SizeUtils.dp2px(10f)
                    friendMomentsHeader?.addView(topicItemView, layoutParams)
                }
            }
        }
    }


    private fun isCircleListTab(): Boolean {
        val uri = currentTab?.uri ?: return false
        return (uri.startsWith("valpage://circle_list") ||
                uri.startsWith("valpage://circle_tab_list"))
                && !uri.contains("scene=my_focus_topics")
                && !uri.contains("listKey=following")
    }

    private fun isFocusTopicsTab(): Boolean {
        val uri = currentTab?.uri
        // Only circle_list uris qualify, and they must carry either the focus scene or the
        // following listKey.
        return uri?.startsWith("valpage://circle_list") == true &&
                (uri?.contains("scene=my_focus_topics") == true ||
                        uri?.contains("listKey=following") == true)
    }


    // 显示添加发帖按钮
    private fun updateEntryVisibility(visible: Boolean) {
        // If isCircleListTab is false, the result is false whatever visible is passed.
        this.addEntryVisible = isCircleListTab() && isTabSelected && visible

        postEntryHelper?.setEntryVisible(addEntryVisible)

        // 是否显示 帖子列表的 添加发帖按钮
        val listKey = getListKey(currentTab?.uri)
        val params = HashMap<String, Any>()
        // The event carries the caller's raw visible flag, not the combined addEntryVisible.
        // channel_id falls back to "0" only when channelId is null.
        params["visible"] = visible
        params["channel_id"] = channelId ?: "0"
        params["list_key"] = listKey ?: ""
        EventCenter.getInstance().post("Post_Add_Entry_visible", params)

    }

    private fun updateStickyMinHeight() {
        val isPublishingShowing: Boolean = publishingView?.visibility == View.VISIBLE
        // 71dp while the publishing view is visible, else 23dp, matching the initial value set in
        // onViewCreated.
        val headerHeight = SizeUtils.dp2px(if (isPublishingShowing) 71f else 23f)
        (getRefreshView() as? StickyTabView)?.getStickyView()?.minimumHeight = headerHeight
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister(this)
        // Removes the switch observer added in onCreate.
        userSwitchViewModel.removeAllObservers(this)
    }

    @TopicSubscribe(topic = "see_all_team_invite")
    fun onSeeAllTeamInvite(eventParam: Map<String, Any>?) {
        val context: Context? = eventParam?.get("context") as? Context
        val intent: String? = eventParam?.get("intent") as? String
        // Events raised from a different context are ignored, so only the page in the same context
        // reacts.
        if (context != getContext()) {
            return
        }

        val tabCount = tabInfos?.size ?: 0
        if (tabCount == 0) {
            return
        }
        // Selects the first tab whose uri starts with circle_team_invitation. Only when there is
        // no such tab is the non-empty intent used as a route jump.
        var targetTabIndex = -1
        for (i in 0 until tabCount) {
            val tabInfo = tabInfos?.get(i)
            if (tabInfo?.uri?.startsWith("valpage://circle_team_invitation") == true) {
                targetTabIndex = i
                break
            }
        }

        if (targetTabIndex >= 0) {
            selectTab(targetTabIndex)
        } else if (!intent.isNullOrEmpty()) {
            getContext()?.let {
                ActivityRouteManager.getInstance().jump(it, intent)
            }
        }
    }

    private fun getListKey(uri: String?): String? {
        try {
            // Any exception from parsing is logged and gives null.
            return Uri.parse(uri).getQueryParameter("listKey")
        } catch (e: Exception) {
            Logger2.error(e)
        }
        return null
    }

    fun clearCachedViews() {
        // Does nothing while the map is null; it is also called from onDestroyView.
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }


}
