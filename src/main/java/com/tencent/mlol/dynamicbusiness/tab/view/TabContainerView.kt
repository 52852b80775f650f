/*
 * Hosts a sticky tab view inside a frame layout and feeds it a tab configuration built from its
 * public properties. On creation it inflates its layout, then finds a FragmentManager and a
 * BindContext by walking up the parent views' tags. If no FragmentManager is found yet, it tries
 * once more after 200 ms and renders if that attempt succeeds. renderTabs turns the tabs, header
 * scheme, stick height and refresh flags into a TabConfigRsp and passes it to the sticky tab view.
 * Tab changes and app bar offsets go to the BindContext callbacks named by onChangeTab and
 * onScroll, and offsets also go to tabScrollListener.
 */
package com.tencent.mlol.dynamicbusiness.tab.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mimero.plaster.core.BindContext
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.tencent.common.datasource.model.DataResult
import com.tencent.container.fragment.helper.TabFragmentHelper
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import com.tencent.mlol.dynamicbusiness.R
import com.tencent.mlol.dynamicbusiness.tab.TabIndicatorHelper
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment.StickyTabView
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

class TabContainerView : FrameLayout {
    private var stickyTabView: StickyTabView? = null
    /**
     * Set once a FragmentManager is found and the sticky tab view is built; after that, setupTabs
     * returns at once.
     */
    private var ready = false
    /**
     * Set by renderTabs so the delayed retry does not render a second time.
     */
    private var rendered = false

    private var headerContainer: ViewGroup? = null

    private var pageIndicator: StandOutTabPageIndicator? = null

    private var tabHeader: TabHeaderView? = null

    var tabScrollListener: OnTabScrollListener? = null

    var enableStick: Boolean? = null

    var selectTabKey: String? = null

    /**
     * A null or negative value makes renderTabs set the header stick height to 0; otherwise the
     * indicator height is added to it.
     */
    var stickHeight: Int? = null

    var segmentScheme: String? = null

    var justNowUpdate: Int? = null

    var tabs: List<ModeTabInfo>? = null

    var minNumShowTab: Int? = null

    var onScroll: String? = null

    var onChangeTab: String? = null

    var onRefresh: String? = null

    var bindContext: BindContext? = null

    private var fragmentManager: FragmentManager? = null

    var tab: String? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun getContentLayoutId(): Int {
        return R.layout.dynamic_ui_tab_container
    }

    private var headerSchemeUrl: String? = null

    private fun initView(context: Context) {
        inflate(context, getContentLayoutId(), this)
        headerContainer = findViewById(R.id.fl_tabview_head_custom_box)
        pageIndicator = findViewById(R.id.pager_indicator)
        setupTabs()
        if (!ready) {
            // The fragment manager may not be reachable yet; retry once after a short delay
            ThreadManager.getInstance().getMainExecutor().executeDelayed(Runnable {
                setupTabs()
                // Renders only if the retry found a FragmentManager and nothing called renderTabs
                // in the meantime.
                if (ready && !rendered) {
                    renderTabs()
                }
            }, 200)
        }
    }

    private fun setupTabs() {
        if (ready) return
        fragmentManager = resolveFragmentManager()
        // Looked up on every attempt until ready, so any bindContext assigned from outside is
        // overwritten by the tagged ancestor's value, or by null.
        bindContext = findBindContext(this)
        if (fragmentManager == null) return
        ready = true

        stickyTabView = object : StickyTabView(this, null, false, resolveFragmentManager()) {
            override fun onTabChanged(info: ModeTabInfo?, info1: ModeTabInfo?) {
                super.onTabChanged(info, info1)
                if (!onChangeTab.isNullOrEmpty()) {
                    // indexOf gives -1 for a tab not in the adapter; a missing adapter or tab list
                    // also ends up as -1 through the elvis below.
                    val oldIndex = stickyTabView?.adapter?.tabs?.indexOf(info)
                    val newIndex = stickyTabView?.adapter?.tabs?.indexOf(info1)
                    bindContext?.invoke(onChangeTab, oldIndex ?: -1, newIndex ?: -1)
                }
            }
        }

        stickyTabView?.setFragmentListener(object : SimpleTabView.FragmentListener {
            override fun onFragmentCreated(info: ModeTabInfo, i: Int, fragment: Fragment?) {
                // With sticking enabled, each created fragment's existing arguments get
                // disableRefresh and noRefresh set to "1"; fragments with null arguments are left
                // as they are.
                if (enableStick == true && fragment != null) {
                    fragment.arguments?.let {
                        it.putString("disableRefresh", "1")
                        it.putString("noRefresh", "1")
                    }
                }
            }

            fun onSchemeFragmentCreated(
                context: Context?,
                s: String?,
                fragment: Fragment?
            ) {

            }
        })

        stickyTabView?.findAppBarLayout()?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (!onScroll.isNullOrEmpty()) {
                    // AppBarLayout reports zero or negative offsets as it collapses, so the offset
                    // is negated; onScroll receives dp, while tabScrollListener receives pixels.
                    bindContext?.invoke(onScroll, SizeUtils.px2dp(-verticalOffset.toFloat()))
                }
                tabScrollListener?.onTabScroll(-verticalOffset)
            }
        })
    }

    /**
     * Does nothing until a FragmentManager has been found; exceptions from the refresh are printed
     * and not rethrown.
     */
    fun reloadFragments() {
        fragmentManager?.let {
            try {
                TabFragmentHelper.refreshFragments(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun resolveFragmentManager(): FragmentManager? {
        var fm = findFragmentManager(this)
        if (fm != null) {
            return fm
        }
        return null
    }

    // Walks up the view tree to the nearest view tagged with a FragmentManager
    private fun findFragmentManager(view: View): FragmentManager? {
        val fm = view.getTag(R.id.tag_dynamic_ui_tab_view_fm)
        if (fm is FragmentManager) {
            return fm
        }
        val parent = view.parent
        if (parent is View) {
            return findFragmentManager(parent)
        }
        return null
    }

    /**
     * Same upward walk as findFragmentManager, but for the nearest view tagged with a BindContext;
     * returns null once the root is passed.
     */
    private fun findBindContext(view: View): BindContext? {
        val bc = view.getTag(R.id.tag_dynamic_ui_bind_context)
        if (bc is BindContext) {
            return bc
        }
        val parent = view.parent
        if (parent is View) {
            return findBindContext(parent)
        }
        return null
    }

    fun renderTabs() {
        // Calling setupTabs first lets a render that comes before the manager was reachable retry
        // the lookup; if it is still missing, nothing is rendered.
        setupTabs()
        if (!ready) return
        rendered = true
        val rsp = SimpleTabFragmentV2.TabConfigRsp()
        rsp.main_page = SimpleTabFragmentV2.TabConfigRsp.PageInfo()
        rsp.main_header = SimpleTabFragmentV2.TabConfigRsp.HeadInfo()
        // A header item is added only when the header view has supplied a non-empty scheme_url.
        if (!headerSchemeUrl.isNullOrEmpty()) {
            rsp.main_header?.list = ArrayList();
            rsp.main_header?.list?.add(SimpleTabFragmentV2.TabConfigRsp.HeadItem().apply {
                scheme_url = headerSchemeUrl
            })
        }
        if (tabs != null) {
            rsp.tabs = tabs
        }
        // refresh_flag is 1 only when sticking is enabled; just_now_update defaults to 1 when
        // unset.
        rsp.main_page?.refresh_flag = if (enableStick == true) 1 else 0
        rsp.main_page?.just_now_update = justNowUpdate ?: 1
        if (rsp.main_header == null) {
            rsp.main_header = SimpleTabFragmentV2.TabConfigRsp.HeadInfo()
        }
        pageIndicator?.also {
            TabIndicatorHelper.applySegmentScheme(it, segmentScheme)
        }
        val height = stickHeight ?: -1
        // Example: stickHeight 100 with a segment scheme containing "circle" gives 136, with any
        // other scheme 145, and a null stickHeight gives 0.
        val h2 = (if (segmentScheme?.contains("circle") == true) 36 else 45)
        rsp.main_header?.stick_height = if (height >= 0) height + h2 else 0

        stickyTabView?.onResult(DataResult(true, rsp))

        // Runs after onResult so the sticky state is worked out from the configuration just
        // applied.
        if (enableStick == true) {
            stickyTabView?.refreshStickyState()
        }
    }

    override fun addView(child: View?) {
        // A TabHeaderView goes into the header box instead of this layout, replacing any earlier
        // header, and stays hidden until it has children.
        if (child is TabHeaderView) {
            tabHeader = child
            headerContainer?.removeAllViews()
            headerContainer?.addView(child)
            child.visibility = View.GONE
            // Assigning the listener runs it at once through TabHeaderView's setter, so renderTabs
            // is called immediately and again on each notifyUpdate.
            child.updateListener = Runnable {
                headerSchemeUrl = (child as TabHeaderView).data?.optString("scheme_url")
                if (child.childCount > 0) {
                    child.visibility = View.VISIBLE
                }
                renderTabs()
            }
            return
        }
        super.addView(child)
    }

    interface OnTabScrollListener {
        fun onTabScroll(dis: Int)
    }
}
