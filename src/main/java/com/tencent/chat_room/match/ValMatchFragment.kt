/*
 * Shows a match review page: a sticky tab pager under a collapsing header with pull-to-refresh,
 * whose tabs, header images and player list come from one ValMatchReviewProtocol request.
 * loadMatch parses the response, publishes the tab config, loads the two header images and hands
 * the raw JSON, under the key "val", to every DynamicFragment child. Both the AppBarLayout offset
 * and the refresh header's drag offset feed updateHeaderTransform, which scales or shifts the
 * header images from their sum. On refresh-state changes, a throttled check hides the library's
 * loading header once and shows the refresh state on a TextView from the layout.
 */
package com.tencent.chat_room.match

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.base.route.api.RouteInfo
import com.tencent.chat_room.R
import com.tencent.chat_room.match.protocol.ValMatchReviewProtocol
import com.tencent.chat_room.match.protocol.ValMatchWrapperBean
import com.tencent.common.mvvm.BaseViewModel
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.mvvm.SimpleStateView
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.container.fragment.helper.TabFragmentHelper
import com.tencent.base.http.HttpProtocol
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.comment.ICommentRateView
import com.tencent.mlol.dynamicbusiness.DynamicFragment
import com.tencent.qt.qtl.mvvm.DrawableStateHelper
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRatePlayer
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView
import com.tencent.wegamex.components.refreshlayout.WGLoadingHeader
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import com.tencent.wgx.utils.click.SafeClickListener
import org.json.JSONObject

@RouteInfo("valpage://valorant_esport_review")
class ValMatchFragment : SimpleStickyTabFragment() {

    /**
     * Read from the route parameters in onCreate, so it is "" rather than null when absent; it is
     * sent unchanged with every load.
     */
    private var matchId: String? = null
    private var title: String? = null
    private var refreshLayout: WGSmartRefreshLayout? = null
    private var titleView: TextView? = null
    private var backButton : ImageView? = null
    private var headerContainer: FrameLayout? = null
    private var floatHeader: View? = null
    private var rootView: View? = null
    private var loadingViewModel: BaseViewModel<Void, Boolean>? = null
    /**
     * Negated drag offset of the refresh header, so a pull-down makes it negative; added to
     * headerOffset in getTotalOffset.
     */
    private var scrollY = 0
    private var headerOffset = 0
    private var defaultBg: ImageView? = null
    private var maskView: ImageView? = null

    /**
     * Turns true at most once, and only after the layout's load-state view is found and the
     * refresh header is a WGLoadingHeader; after that hideRefreshHeader returns at once.
     */
    private var loadStateShown = false
    private var loadStateView: TextView? = null
    fun getLoadStateView() = loadStateView
    fun isLoadStateShown() = loadStateShown

    private var lastRefreshTime: Long = 0
    /**
     * False until the first successful load; later loads clear each tab's default flag before
     * publishing.
     */
    private var loaded = false
    private var playerList: List<CommentRatePlayer> ?= null
    /**
     * One object for the fragment's lifetime: dispatchJson replaces its "val" entry, and the same
     * instance goes to tab fragments made before or after a load.
     */
    private val jsonData = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        matchId = getParam("match_id", "")
        title = getParam("title", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Inflate our UI component
        rootView = inflater.inflate(R.layout.fragment_val_match_layout, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById<TextView>(R.id.tv_title)
        refreshLayout = view.findViewById<WGSmartRefreshLayout>(R.id.refreshLayout)
        backButton = view.findViewById<ImageView>(R.id.iv_back)
        viewPager = view.findViewById(R.id.pager)
        headerContainer = view.findViewById<FrameLayout>(R.id.fl_tabview_head_container)
        floatHeader = view.findViewById<View>(R.id.float_header)
        defaultBg = view.findViewById<ImageView>(R.id.iv_header_default_bg)
        maskView = view.findViewById<ImageView>(R.id.iv_header_mask)
        // Pivot at the top edge and horizontal centre, so the scaling in updateHeaderTransform
        // grows the images downward and equally to both sides.
        maskView?.pivotY = 0f
        maskView?.pivotX = ScreenUtils.getScreenWidth().toFloat() / 2
        defaultBg?.pivotY = 0f
        defaultBg?.pivotX = ScreenUtils.getScreenWidth().toFloat() / 2

        val currentRefreshView = refreshView
        // A retry from the error state reruns the whole match request.
        if (currentRefreshView?.stateView is SimpleStateView) {
            val stateView = currentRefreshView.stateView as SimpleStateView
            stateView.setOnStateActionListener(object : SimpleStateView.OnStateActionListener {
                override fun onRetry(data: Any?) {
                    loadMatch()
                }

                override fun onEvent(event: DataResult<*>?) {

                }

                override fun onLoadingChanged(loading: Boolean?) {

                }
            })
        }

        bindRefreshListener()
        // Called here once; if the header type or view does not match yet, it is retried by
        // throttleLoadStateCheck on each refresh-state change.
        hideRefreshHeader()

        // 截获AppBarLayout offset 用于各类滚动感知
        val appBarLayout: AppBarLayout = view.findViewById(R.id.app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
                // The offset is 0 or negative as the bar collapses, so headerOffset grows positive
                // as content scrolls up.
                headerOffset = -offset
                updateHeaderTransform()
            }
        })

        // Keyed by name, so this fragment's ViewModelProvider hands back the same instance on
        // every call with this key.
        loadingViewModel = ViewModelProvider(this).get("match_page_loading", BaseViewModel::class.java) as BaseViewModel<Void, Boolean>
        val stickyCandidate = refreshView
        if (stickyCandidate is SimpleStickyTabFragment.StickyTabView) {
            stickyCandidate.setStickyMode(1)
            stickyCandidate.refreshStickyState()
        }

        (refreshView as SimpleTabView).setFragmentListener(object : SimpleTabView.FragmentListener {
            override fun onFragmentCreated(tabEntity: ModeTabInfo, index: Int, fragment: Fragment) {
                if (fragment is DynamicFragment) {
                    // Tabs created before the first load get a jsonData without "val";
                    // dispatchJson pushes the filled object to them later.
                    fragment.updateJson(jsonData)
                }
            }
        })

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                loadMatch()
                // A pull both refetches the match and asks every child tab fragment to reload its
                // own data.
                TabFragmentHelper.refreshFragments(getChildFragmentManager2())
            }
        })

        backButton?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                activity?.finish()
            }
        })

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The first time page index 2 is selected, the limit becomes 4 pages on each side;
                // nothing here lowers it again.
                if (position == 2) {
                    viewPager!!.offscreenPageLimit = 4
                }
            }

        })

        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }
        // Runs the first load; before it finishes, tab fragments get an empty player list and a
        // jsonData without "val".
        loadMatch()
    }

    // Tabs are delivered by loadMatch()
    override fun sendRequest(url: String?, callback: HttpProtocol.Callback?) {

    }

    /**
     * Looks the load-state view up only while it is null; if the view is missing or the header is
     * not a WGLoadingHeader, loadStateShown stays false and a later call tries again.
     */
    private fun hideRefreshHeader() {
        val root = rootView ?: return
        if (loadStateShown) {
            return
        }
        if (loadStateView == null) {
            loadStateView = root.findViewById<TextView>(R.id.battle_load_state)
        }
        loadStateView ?: return
        val header = refreshLayout?.refreshHeader
        if (header is WGLoadingHeader) {
            header.view?.visibility = View.INVISIBLE
            loadStateShown = true
        }
    }

    private fun bindRefreshListener() {
        refreshLayout?.setOnMultiListener(object : OnMultiListener {
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                // Runs before the check so the first state changes can hide the header and set
                // loadStateShown.
                throttleLoadStateCheck()
                if (!isLoadStateShown() || getLoadStateView() == null) {
                    return
                }
                getLoadStateView()?.apply {
                    val drawables = compoundDrawables
                    if (drawables != null && drawables.size > 2) {
                        // compoundDrawables is ordered left, top, right, bottom, so index 1 is the
                        // top drawable.
                        val topDrawable: Drawable? = drawables[1]
                        DrawableStateHelper.applyRefreshState(this, topDrawable, newState)
                    }
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                // Pulling down yields a positive offset and so a negative scrollY, which takes the
                // scaling branch in updateHeaderTransform.
                scrollY = -offset
                updateHeaderTransform()
            }

            override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderReleased(header: RefreshHeader, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
            }

            override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderFinish(header: RefreshHeader, fallingAnimator: Boolean) {
            }

            override fun onFooterFinish(footer: RefreshFooter, fallingAnimator: Boolean) {
            }
        })
    }

    /**
     * Lets a call through only if more than 100 ms passed since the last one that ran: calls at
     * 1000, 1050 and 1101 ms run, skip, run.
     */
    private fun throttleLoadStateCheck() {
        val now = System.currentTimeMillis()
        if (now - lastRefreshTime > 100) {
            lastRefreshTime = now
            hideRefreshHeader()
        }
    }

    private fun getTotalOffset(): Int {
        return scrollY + headerOffset
    }

    /**
     * With the dp value converted to, say, 684 px, an offset of -171 gives (684 + 171) / 684 =
     * 1.25 scale; an offset of 40 instead moves both images up by 40 px, and an offset of 0 resets
     * their y to 0.
     */
    private fun updateHeaderTransform() {
        val offset = getTotalOffset()
        if (offset < 0) {
            val maxScaleDistance = SizeUtils.dp2px(228f).toFloat()
            val scale = (maxScaleDistance - offset) / maxScaleDistance
            maskView?.scaleY = scale
            maskView?.scaleX = scale
            defaultBg?.scaleY = scale
            defaultBg?.scaleX = scale
        }
        if (offset >= 0) {
            defaultBg?.y = -offset.toFloat()
            maskView?.y = -offset.toFloat()
        }
    }

    private fun loadMatch() {
        // With no context attached nothing is sent, so a running pull-to-refresh is not finished
        // here.
        this@ValMatchFragment.context?.let {
            ValMatchReviewProtocol(matchId).post(it, object : ProtocolCallback<String?> {
                override fun onSuccess(result: String?, isCache: Boolean) {
                    val resultBean = GsonUtils.fromJson(result, ValMatchWrapperBean::class.java)
                    playerList = resultBean?.player_list
                    ImageLoader3.load(activity, resultBean?.card?.bg_url_layer, maskView)
                    ImageLoader3.load(activity, resultBean?.card?.bg_main_url, defaultBg)
                    val tab: SimpleTabFragmentV2.TabConfigRsp? = resultBean?.tab
                    // Default flags reach publishResult only on the first successful load.
                    if (loaded) {
                        tab?.tabs?.forEachIndexed {
                            index: Int, modeTabInfo: ModeTabInfo? ->
                            modeTabInfo?.setDefaultTab(false)
                        }

                    }
                    loaded = true
                    // Tabs are published before dispatchJson, so fragments publishing creates get
                    // jsonData through the fragment listener and then the newest data through
                    // dispatchJson.
                    publishResult(tab, true)
                    dispatchJson(result)
                    refreshLayout?.apply {
                        refreshLayout?.finishRefresh()
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    // A failure publishes no tabs with a false flag and still ends the refresh
                    // animation.
                    publishResult(null, false)
                    refreshLayout?.apply {
                        refreshLayout?.finishRefresh()
                    }
                }

            })
        }
    }

    private fun dispatchJson(result: String?) {
        if (result !== null) {
            // JSONObject throws JSONException if the text is not a JSON object; the whole response
            // is then stored under "val".
            val jsonObj = JSONObject(result)
            jsonData.put("val", jsonObj)
            // Only an attached fragment can query its child manager, and getChildFragmentManager2
            // yields null rather than throwing.
            if (isAdded) {
                val fragments = getChildFragmentManager2()?.getFragments()
                fragments?.forEach {
                    if (it is DynamicFragment) {
                        it.updateJson(jsonData)
                    }
                }
            }
        }
    }

    /**
     * Reloads only the child tabs, not the match itself, and returns false in every case.
     */
    override fun refresh(): Boolean {
        if (isAdded) {
            TabFragmentHelper.refreshFragments(getChildFragmentManager2())
        }
        return false
    }

    /**
     * childFragmentManager throws IllegalStateException when the fragment is not attached; this
     * returns null instead, and callers use safe calls.
     */
    private fun getChildFragmentManager2(): FragmentManager? {
        var r: FragmentManager?
        r = try {
            childFragmentManager
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }

        return r
    }

    override fun onTabFragmentCreated(tabInfo: ModeTabInfo?, position: Int, fragment: Fragment?) {
        super.onTabFragmentCreated(tabInfo, position, fragment)
        if (fragment !is ICommentRateView) {
            return
        }

        // Sets the flag only if the fragment already has arguments; a fragment without them gets
        // no Bundle.
        fragment.arguments?.also { arguments ->
            arguments.putBoolean("param_input_with_dialog", true)
        }
        // Fragments created before the first successful load get an empty list, because playerList
        // is still null.
        fragment.showPlayers(playerList.orEmpty())
    }

    companion object
}
