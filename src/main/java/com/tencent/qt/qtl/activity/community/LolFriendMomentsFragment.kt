/*
 * Hosts the friend-circle tab pager. It builds its tab list from a JSON config, or from two
 * built-in tabs when the config yields none, and keeps that list in `tabs` so page-selection code
 * can classify the current tab by its URI. Page selection and page visibility both feed
 * `updateEntryVisibility`, which notifies a listener and posts an event-center message. The
 * config's button block is captured during parsing and applied after the base refresh.
 * Event-center registration in `onCreate` is paired with unregistration in `onDestroy`.
 */
package com.tencent.qt.qtl.activity.community

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger2
import com.tencent.common.datasource.model.DataResult
import com.tencent.community.R
import com.tencent.container.app.AppConfig2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.mlol.monitor.MonitorFacade
import com.tencent.qt.qtl.activity.community.publish.PublishingStateView
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.util.HashMap
import java.util.Properties

@RouteInfo("valpage://friend_circle_tab_old")
class LolFriendMomentsFragment : SimpleTabFragmentV2() {

    /**
     * Session-scoped view model whose algorithm-recommendation switch triggers a tab-config
     * refresh when it changes.
     */
    private val userSwitchViewModel: UserSwitchViewModel = getSessionScopeViewModel(UserSwitchViewModel::class.java)

    /**
     * Pager position last selected. It can outrun `tabs`, so every read checks it against
     * `tabs.size` first.
     */
    private var tabIndex = 0

    private var entryVisible = false
    private var isFragmentVisible = false
    private var visibilityListener: EntryVisibilityListener? = null
    /**
     * Assigned in `applyUrlParams`, then read by tab classification and tab selection.
     */
    private var tabs: MutableList<ModeTabInfo>? = null
    /**
     * Written as a side effect of `parseRsp` and consumed in `onPostRefresh`. A response with a
     * non-zero code leaves the previous value in place.
     */
    private var buttonData: ButtonData? = null
    private var buttonLayout: View? = null
    private var buttonText: TextView? = null
    private var buttonIcon: ImageView? = null
    private var publishingView: PublishingStateView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MonitorFacade.getFeatureMetric().spanStart("circle_tab_load_launch")
        // Lets the `@TopicSubscribe` methods below receive topics.
        EventCenter.getInstance().register(this)

        // 算法推荐开关
        userSwitchViewModel.getSwitchLiveData(UserSwitch.DISABLE_NEWS_ALGO_RECOM.key)
            .observe(this, object : Observer<Int> {
            // The first delivery only logs the starting value. Only later changes refresh the
            // page, so opening the fragment does not cause an extra reload.
            private var first = true

            override fun onChanged(value: Int?) {
                if (first) {
                    first = false
                    // A null switch value is read as 0 before asking whether the switch is on.
                    Logger2.info(TAG, "是否屏蔽算法推荐，初始值 ： " + UserSwitch.DISABLE_NEWS_ALGO_RECOM.isOn(value
                        ?: 0))
                } else {
                    Logger2.info(TAG, "是否屏蔽算法推荐，更新值 ： " + UserSwitch.DISABLE_NEWS_ALGO_RECOM.isOn(value
                        ?: 0))
                    // Reloads the tab config so the tabs follow the new switch state.
                    getRefreshView()?.refresh()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister(this)
        // Detaches the anonymous observer registered in `onCreate` as well.
        userSwitchViewModel.removeAllObservers(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lol_friends_moments, container, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        val pager = contentView.findViewById<ViewPager?>(R.id.pager)
        pager?.let {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(index: Int) {
                    tabIndex = index
                    // Together this amounts to `updateEntryVisibility(hasRecommendTab())`.
                    if (hasRecommendTab()) {
                        updateEntryVisibility(true)
                    } else {
                        updateEntryVisibility(false)
                    }
                    // Opening the following tab clears the `ugc_friend` red point: its count goes
                    // to 0 and it receives a `setStampTime` action.
                    if (hasFollowingTab()) {
                        val map = HashMap<String, String>()
                        map["type"] = "setStampTime"
                        RedPointManager.getInstance().getRedPoint("ugc_friend")?.setCount(0)
                        RedPointManager.getInstance().getRedPoint("ugc_friend")?.handleAction(map)
                    }

                    // Falls back to an empty name when the index is past the list, and then no
                    // report is sent.
                    val tabName = if ((tabs?.size
                            ?: 0) > tabIndex
                    ) {
                        tabs?.get(tabIndex)?.title ?: ""
                    } else {
                        ""
                    }
                    if (!TextUtils.isEmpty(tabName)) {
                        val properties = Properties()
                        properties.setProperty("tabName", tabName)
                        UgcReportHelper.report("60300", properties)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // Keeps two pages on each side of the current page alive, so switching nearby tabs does
        // not recreate them.
        pager?.setOffscreenPageLimit(2)
        buttonLayout = contentView.findViewById(R.id.button_layout)
        buttonText = contentView.findViewById(R.id.button_text)
        buttonIcon = contentView.findViewById(R.id.button_icon)

        publishingView = contentView.findViewById(R.id.publishing_view)
    }

    override fun getCacheKey(): String {
        // The request URL template, passed through `AppConfig2.applyEnvironment`, also serves as
        // the cache key.
        return AppConfig2.applyEnvironment("https://mlol.qt.qq.com/go/zone/ugc/tab?plat=\$PLAT\$&version=\$VERSION\$")
    }

    /**
     * Returns null for empty input, for a non-zero or missing `code` (missing defaults to -4), for
     * empty `data`, for a null Gson result, or for any parse exception. For example,
     * `{"code":0,"data":"{...}"}` is parsed, and only tabs with a non-empty `schemeUrl` are kept.
     */
    override fun parseRsp(jsonData: String?): TabConfigRsp? {
        if (jsonData.isNullOrEmpty()) {
            return null
        }
        return try {
            val jsonObject = JSONObject(jsonData)
            val code = jsonObject.optInt("code", -4)
            val data = jsonObject.optString("data")
            if (code == 0 && !data.isNullOrEmpty()) {
                val tabData = GsonUtils.fromJson(data, UgcTabData::class.java)
                if (tabData != null) {
                    TabConfigRsp().apply {
                        // If the config has no tabs, `tabs` keeps the `TabConfigRsp` default. When
                        // every entry is filtered out, it becomes an empty list, which
                        // `applyUrlParams` later replaces with the defaults.
                        if (!tabData.tabs.isNullOrEmpty()) {
                            val tabInfoList = mutableListOf<ModeTabInfo>()
                            tabData.tabs.forEach {
                                if (!it.schemeUrl.isNullOrEmpty()) {
                                    tabInfoList.add(ModeTabInfo(
                                        null,
                                        it.schemeUrl,
                                        "",
                                        it.title,
                                        it.is_default_tab,
                                        it.red_point_tag))
                                }
                            }
                            tabs = tabInfoList
                        }
                        // Set whenever `tabData` parses, even to null, and null later hides the
                        // button.
                        this@LolFriendMomentsFragment.buttonData = tabData.button
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Logger2.e(e)
            null
        }
    }

    override fun onPostRefresh(v: DataResult<TabConfigRsp>) {
        super.onPostRefresh(v)
        // Runs after the base class handles the refreshed tabs, then shows or hides the button
        // from the last parsed config.
        updateButton(buttonData)
    }

    override fun getConfigKey(): String {
        val key = super.getConfigKey()
        // Uses a fixed key when the base class supplies none.
        return if (TextUtils.isEmpty(key)) "friend_circle_tab_config" else key!!
    }

    override fun onPageVisible() = onUserVisibleChanged(true)

    override fun onPageInvisible() = onUserVisibleChanged(false)

    /**
     * Becoming visible recomputes visibility from the current tab, and becoming hidden forces it
     * off.
     */
    private fun onUserVisibleChanged(visible: Boolean) {
        if (visible) {
            updateEntryVisibility(hasRecommendTab())
        } else {
            updateEntryVisibility(false)
        }
    }

    override fun applyUrlParams(rsp: TabConfigRsp?): TabConfigRsp? {
        // A null result from the base class is replaced by an empty response, so the caller never
        // receives null here.
        val result = super.applyUrlParams(rsp) ?: TabConfigRsp()
        if (ObjectUtils.isEmpty(result.tabs)) {
            // 没有tab配置时使用默认的关注和动态tab
            result.tabs = mutableListOf<ModeTabInfo>().apply {
                // The "关注" tab's URI contains `listKey=following`, so `hasFollowingTab` treats it
                // as the following tab. The "动态" tab (`listKey=all*`) counts as a recommend tab.
                add(ModeTabInfo("", "valpage://circle_list?&sceneName=AttentionCircleRecommendMain&listKey=following&defualtFilterType=2", "", "关注", 0, "ugc_friend"))
                add(ModeTabInfo("", "valpage://circle_list?&sceneName=CircleRecommendMain&listKey=all*&defualtFilterType=3", "", "动态", 1, null))
            }
        }
        // Tabs are stored here, after defaults are applied, so selection logic always sees the
        // final list.
        tabs = result.tabs
        return result
    }

    private fun updateButton(data: ButtonData?) {
        // A null config hides the button and drops its click handler.
        if (data == null) {
            buttonLayout?.visibility = View.GONE
            buttonLayout?.setOnClickListener(null)
        } else {
            buttonLayout?.visibility = View.VISIBLE
            // The click handler is attached before the content checks below, but the button is
            // hidden when it has neither title nor icon.
            buttonLayout?.setOnClickListener {
                context?.let { context -> ActivityRouteManager.getInstance().jump(context, data.intent) }
            }
            if (data.title.isNullOrEmpty() && data.url.isNullOrEmpty()) {
                buttonLayout?.visibility = View.GONE
                return
            }

            if (data.title.isNullOrEmpty()) {
                buttonText?.visibility = View.GONE
            } else {
                buttonText?.visibility = View.VISIBLE
                buttonText?.text = data.title
            }
            if (data.url.isNullOrEmpty()) {
                buttonIcon?.visibility = View.GONE
            } else {
                // Icon size is applied only when both sizes are positive. For example, 24×24 is
                // converted from dp to pixels, while 0×24 keeps the layout's size.
                if (data.width > 0 && data.height > 0) {
                    buttonIcon?.layoutParams?.let {
                        it.width = SizeUtils.dp2px(data.width)
                        it.height = SizeUtils.dp2px(data.height)
                        buttonIcon?.layoutParams = it
                    }
                }
                buttonIcon?.visibility = View.VISIBLE
                ImageLoader3.load(context, data.url, buttonIcon)
            }
        }
    }

    /**
     * 当前选中的是否为推荐tab
     */
    private fun hasRecommendTab(): Boolean {
        return if ((tabs?.size ?: 0) > tabIndex) {
            val queryUrl = tabs?.get(tabIndex)?.uri
            !queryUrl.isNullOrEmpty() && (queryUrl.startsWith("valpage://circle_list")
                    || queryUrl.startsWith("valpage://circle_tab_list"))
                    && !queryUrl.contains("scene=my_focus_topics")
                    && !queryUrl.contains("listKey=following")
        } else {
            false
        }
    }

    /**
     * 当前选中的是否为关注tab
     */
    private fun hasFollowingTab(): Boolean {
        // Only `circle_list` URIs qualify, so a `circle_tab_list` URI with `listKey=following`
        // returns false.
        return if ((tabs?.size ?: 0) > tabIndex) {
            val queryUrl = tabs?.get(tabIndex)?.uri
            !queryUrl.isNullOrEmpty() && (queryUrl.startsWith("valpage://circle_list")
                    && (queryUrl.contains("scene=my_focus_topics") || queryUrl.contains("listKey=following")))
        } else {
            false
        }
    }

    private fun updateEntryVisibility(visiable: Boolean) {
        // Shown only when all three hold: the current tab is a recommend tab, the fragment is
        // marked visible, and the caller asks for it.
        entryVisible = hasRecommendTab() && isFragmentVisible && visiable
        this.visibilityListener?.onEntryVisibilityChanged(entryVisible)
        val properties = HashMap<String, Any>()
        // The posted event carries the caller's argument, not the combined `entryVisible`.
        properties["visible"] = visiable
        EventCenter.getInstance().post("Post_Add_Entry_visible", properties)
    }

    @TopicSubscribe(topic = "LolFriendMoments_Slide")
    fun onProtocolInfoNotice(eventObj: Map<String, Any>) {
        // Expects the `tab` entry to be an `Int`.
        selectTab(eventObj["tab"] as Int)
    }

    @TopicSubscribe(topic = "see_all_team_invite")
    fun onSeeAllTeamInvite(obj: Map<String, Any?>?) {
        val context: Context? = obj?.get("context") as? Context
        val intentStr: String? = obj?.get("intent") as? String
        // Only the fragment whose context matches the sender's context reacts, so other instances
        // ignore the topic.
        if (context != getContext()) {
            return
        }
        val tabCount = tabs?.size ?: 0
        // With no tabs loaded, nothing happens, not even the jump.
        if (tabCount == 0) {
            return
        }
        var existIndex = -1
        // Finds the first tab whose URI is a team-invitation page. If there is one, that tab is
        // selected; otherwise the app jumps to the given intent when it is present.
        for (index in 0 until tabCount) {
            if (tabs?.get(index)?.uri?.startsWith("valpage://circle_team_invitation") == true) {
                existIndex = index
                break
            }
        }
        if (existIndex >= 0) {
            selectTab(existIndex)
        } else {
            if (!intentStr.isNullOrEmpty()) {
                getContext()?.let { ActivityRouteManager.getInstance().jump(it, intentStr) }
            }
        }
    }

    @Subscribe
    fun onPublishingEvent(event: PublishingEvent?) {
        // A null event, or a view that is not bound yet, is ignored.
        event?.run { publishingView?.setState(this.state, this.progress, this.message, this.coverPath) }
    }
}
