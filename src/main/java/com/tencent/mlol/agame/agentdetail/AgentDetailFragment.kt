/*
 * Shows one agent's detail page: a header with the agent's art and description, tabs below it, and
 * a navigation bar that fades in as the header collapses. A JSON POST carrying agentId goes to a
 * URL built from the host and gameZone. parseRsp turns the reply into the tab list and posts the
 * header part to agentLiveData. The observer set up in onViewCreated passes that data to
 * bindHeader. Scroll offsets from the app bar switch the nav bar between showNavBar and
 * hideNavBar. Selecting a tab whose URI host is circle_list reveals a publish container, which
 * addPublishFragment fills only once.
 */
package com.tencent.mlol.agame.agentdetail

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.page.activity.title.TitleBarHelper
import com.tencent.container.page.activity.title.TitleBarUtils
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.agame.agentdetail.data.AgentDetailRsp
import com.tencent.mlol.agame.agentdetail.data.AgentTopRsp
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.community.api.ICommunityService
import com.tencent.qt.qtl.mvvm.DrawableStateHelper
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.tencent.wgx.utils.DarkModeUtils
import com.tencent.wgx.utils.click.SafeClickListener
import kotlin.math.abs

@RouteInfo("valpage://valorant_agent_detail")
class AgentDetailFragment: SimpleStickyTabFragment() {

    companion object

    /**
     * Set by the first addPublishFragment call and never cleared here, so later circle_list tab
     * switches reuse the container and create nothing new.
     */
    private var publishFragment : Fragment? = null

    /**
     * Defaults to "agame" and is overwritten from the page params in onCreate. It forms part of
     * the request URL path and decides whether the map entry is shown.
     */
    private var gameZone: String = "agame"

    /**
     * Starts as null so the observer skips binding until parseRsp posts real header data.
     */
    private val agentLiveData: MutableLiveData<AgentTopRsp?> = MutableLiveData(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameZone = getParam("game_zone", "agame")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.agame_fragment_agent_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.context as? Activity)?.also {
            // The header starts expanded with the nav bar hidden, so the page opens in light
            // status-bar mode to match what hideNavBar sets.
            DarkModeUtils.setDarkMode(it, false)
        }
        (refreshView as? StickyTabView)?.also { v ->
            v.setup()

            val refreshLayout = v.refreshLayout

            // 背景动画
            requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).also {
                // Pivot at the top edge, so pull-down scaling grows the image downward and keeps
                // its top fixed.
                it.pivotY = 0f
            }
            requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).also {
                // Horizontal pivot at screen centre, so the image widens equally on both sides.
                it.pivotX = (ScreenUtils.getScreenWidth() / 2).toFloat()
            }

            refreshLayout.setOnMultiListener(object: SimpleMultiListener() {
                override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                    Logger2.info(TAG, "onHeaderMoving percent: $percent, offset: $offset,headerHeight: $headerHeight,maxDragHeight: $maxDragHeight")
                    if (offset > 0) {
                        // Scale is (d + offset) / d with d = 310dp in pixels. At 3x density d =
                        // 930, and an offset of 93 gives 1.1 on both axes. Non-positive offsets
                        // leave the current scale unchanged.
                        val d = SizeUtils.dp2px(310f).toFloat()

                        val scale = (d + offset) / d
                        requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).also {
                            it.scaleY = scale
                        }
                        requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).also {
                            it.scaleX = scale
                        }
                    }
                }

                override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                    // Mirrors the refresh state onto the top compound drawable (index 1) of the
                    // fake loading text.
                    DrawableStateHelper.applyRefreshState(requireView().findViewById<TextView>(R.id.agent_detail_fake_loading), requireView().findViewById<TextView>(R.id.agent_detail_fake_loading).compoundDrawables[1], newState)
                }
            })

            // After 200 ms the library's own header view is made invisible, so only the fake
            // loading text stays visible while pulling.
            refreshLayout.postDelayed({
                refreshLayout.refreshHeader?.view?.visibility = View.INVISIBLE
            }, 200)
        }


        //数据监听
        agentLiveData.observe(viewLifecycleOwner, Observer { data ->
            if (data != null) {
                bindHeader(data)
            }
        })

        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val distance: Float = abs(verticalOffset) * 1f
                // progress = |verticalOffset| / totalScrollRange. An offset of -150 with a range
                // of 300 gives 0.5, which shows the nav bar. The 1 is used only if the lookup
                // yields null.
                val progress = distance / (requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)?.totalScrollRange ?: 1)
                if (progress >= 0.5) {
                    showNavBar()
                } else {
                    hideNavBar()
                }

                val nav_bg = requireView().findViewById<View>(R.id.agame_agent_detail_nav)?.findViewById<View>(R.id.nav_bg)
                // Runs after showNavBar/hideNavBar, which set the alpha to 1 or 0. This line
                // overrides that value, so the background fades gradually with scroll.
                nav_bg?.alpha = progress
            }
        })

        val navBar = requireView().findViewById<View>(R.id.agame_agent_detail_nav)

        val divider = navBar.findViewById<View>(R.id.title_bottom_divider)
        divider.visibility = View.GONE

        // The left button of the empty-state nav also closes the activity.
        requireView().findViewById<ImageView>(R.id.empty_nav_left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.finish()
            }
        })
    }

    override fun getCacheKey(): String {
        return AppConfig2.applyEnvironment("https://" + AppConfig2.host + "/go/" + gameZone + "/strategy/agent/top")
    }

    override fun sendRequest(url: String?, callback: HttpProtocol.Callback?) {
        if (url != null) {
            // agentId defaults to "2". A non-numeric value makes toIntOrNull return null, so the
            // body becomes {"agent_id": null}.
            val agentId = getParam("agentId", "2")
            val postData = """
            {
                "agent_id": ${agentId.toIntOrNull()}
            }
        """.trimIndent()
            val headers = HttpHeaders.forHost(AppConfig2.host)
            // Throws a NullPointerException if a URL arrives without a callback.
            HttpProtocolUtils.postJson(url, headers, postData, callback!!)
        }
    }

    override fun getCachedValue(cacheKey: String): String? {
        // Appends "&agentId=<id>" to the lookup key so each agent's cached reply is kept apart.
        // getCacheKey itself carries no agent id.
        return super.getCachedValue(cacheKey + "&" + "agentId=" + getParam("agentId", "2"))
    }

    /**
     * Returns null when data is null or the reply has no data field. A null tabs list leaves tabs
     * null. Null tab entries become ModeTabInfo(null, null).
     */
    override fun parseRsp(data: String?): SimpleTabFragmentV2.TabConfigRsp? {
        data?.also { json ->
            val response = GsonUtils.fromJson(json, AgentDetailRsp::class.java)
            val topRsp = response.data
            if (topRsp != null) {
                val dataRsp = SimpleTabFragmentV2.TabConfigRsp()
                dataRsp.tabs = topRsp.tabs?.map {
                    ModeTabInfo(it?.schemeUrl, it?.title)
                }

                // postValue delivers on the main thread later, so the header binds after this
                // method has returned its tab config.
                agentLiveData.postValue(topRsp)
                return dataRsp
            }
        }
        return null
    }

    override fun onTabChanged(preTab: ModeTabInfo?, curTab: ModeTabInfo?) {
        super.onTabChanged(preTab, curTab)
        // A null tab becomes an empty URI whose host is null, which takes the branch that hides
        // the publish container.
        val url = curTab?.uri ?: ""
        val uri = Uri.parse(url)

        if (uri.host == "circle_list") {
            // A missing listKey is passed on as an empty string.
            val listKey = uri.getQueryParameter("listKey") ?: ""
            addPublishFragment(listKey)
            requireView().findViewById<FrameLayout>(R.id.agame_agent_detail_circle_publish).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.agame_agent_detail_circle_publish).visibility = View.GONE
        }
    }

    override fun customizeTabArgs(args: Bundle?, tab: ModeTabInfo?, index: Int): Bundle? {
        var params = super.customizeTabArgs(args, tab, index) ?: Bundle()

        // The two flags are added to each tab's arguments only when the outer refresh view is a
        // StickyTabView.
        if (refreshView is StickyTabView) {
            params.putString("disableRefresh", "1")
            params.putString("noRefresh", "1")
        }
        return params
    }

    override fun onPreRefresh(event: DataResult<SimpleTabFragmentV2.TabConfigRsp>?) {
        super.onPreRefresh(event)

        // A missing or failed result hides the head background; any other result shows it again.
        if (event == null || event?.isSuccess == false) {
            requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).visibility = View.VISIBLE
        }
    }

    override fun onPostRefresh(event: DataResult<SimpleTabFragmentV2.TabConfigRsp>?) {
        super.onPostRefresh(event)

        val view = refreshView
        if (view is StickyTabView) {
            val statusBarHeight = TitleBarUtils.getStatusBarHeight(context)
            val headView = view.getStickyView()
            // The sticky head keeps at least the status bar's height when collapsed.
            headView?.minimumHeight = statusBarHeight
        }
    }

    /**
     * Reads every view through requireView, so it must run only while the view exists; the
     * viewLifecycleOwner observer guarantees this.
     */
    private fun bindHeader(rsp: AgentTopRsp) {
        ImageLoader3.load(requireView().findViewById<ImageView>(R.id.agent_detail_head_bg).context, rsp.backgroundIcon, requireView().findViewById<ImageView>(R.id.agent_detail_head_bg))
        ImageLoader3.load(requireView().findViewById<ImageView>(R.id.agent_detail_head_position_icon).context, rsp.positionIcon, requireView().findViewById<ImageView>(R.id.agent_detail_head_position_icon))
        requireView().findViewById<TextView>(R.id.agent_detail_head_title).also {
            it.text = rsp.name
        }
        requireView().findViewById<TextView>(R.id.agent_detail_head_position_name).also {
            it.text = rsp.positionName
        }
        requireView().findViewById<TextView>(R.id.agent_detail_head_des).also {
            it.text = rsp.desc
        }

        // The map entry is visible only in the "agame" zone, but its click listener is attached in
        // every zone.
        if (gameZone == "agame") {
            requireView().findViewById<TextView>(R.id.agent_detail_head_map_entry).also {
                it.visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.agent_detail_head_map_entry).also {
                it.visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.agent_detail_head_map_entry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Jumps through the route manager using the mapIntent of the rsp captured when the
                // header was bound.
                ActivityRouteManager.getInstance().jump(v.context, rsp.mapIntent)
            }
        })
    }


    /**
     * Runs on every offset change below half the scroll range. It clears the background and title,
     * switches to the white back icon, and turns dark mode off. It does nothing while the fragment
     * has no activity.
     */
    private fun hideNavBar() {
        activity?.let {
            val navBar = requireView().findViewById<View>(R.id.agame_agent_detail_nav)
            navBar.findViewById<View>(R.id.nav_bg).alpha = 0f

            navBar.findViewById<TextView>(R.id.nav_title).also { title ->
                title.setTextColor(ResourcesCompat.getColor(it.resources, R.color.black, null))
            }
            navBar.findViewById<View>(R.id.nav_title).also {
                it as TextView
                it.text = ""
            }
            DarkModeUtils.setDarkMode(it, false)
            TitleBarHelper.setBackButton(requireView().findViewById<View>(R.id.agame_agent_detail_nav), R.drawable.nav_back_white_hard, object: SafeClickListener() {
                override fun onSafeClick(v: View) {
                    it.finish()
                }
            })
        }
    }

    /**
     * Counterpart of hideNavBar for progress ≥ 0.5: opaque background, the "英雄详情" title, the
     * white-background back selector, and dark mode on.
     */
    private fun showNavBar() {
        activity?.let {
            val navBar = requireView().findViewById<View>(R.id.agame_agent_detail_nav)
            navBar.findViewById<View>(R.id.nav_bg).alpha = 1f

            DarkModeUtils.setDarkMode(it, true)

            navBar.findViewById<TextView>(R.id.nav_title).also { title ->
                title.setTextColor(ResourcesCompat.getColor(it.resources, R.color.black, null))
            }
            navBar.findViewById<View>(R.id.nav_title).also {
                it as TextView
                it.text = "英雄详情"
            }

            TitleBarHelper.setBackButton(requireView().findViewById<View>(R.id.agame_agent_detail_nav), R.drawable.nav_back_btn_whitebg_selector, object: SafeClickListener() {
                override fun onSafeClick(v: View) {
                    it.finish()
                }
            })
        }

    }
    /**
     * Builds the community post-entry fragment with an empty first argument and the tab's listKey.
     * It uses the activity's fragment manager and adds the fragment only if nothing is already
     * attached to the container id. The existing views in the container are removed before the
     * check.
     */
    private fun addPublishFragment(listKey:String) {
        if (publishFragment != null) {
            return
        }
        val fragment = ServiceLocator.getService(ICommunityService::class.java).createPostAddEntryExFragment("", listKey)
        publishFragment = fragment
        val containerView = requireView().findViewById<View>(R.id.agame_agent_detail_circle_publish)
        // publishFragment is already set by this point, so an early return here or on a null
        // activity prevents any later attempt.
        if (containerView !is FrameLayout) {
            return
        }
        containerView.removeAllViews()
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager
        val existingFragment = fragmentManager.findFragmentById(R.id.agame_agent_detail_circle_publish)
        if (existingFragment == null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.agame_agent_detail_circle_publish, fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
