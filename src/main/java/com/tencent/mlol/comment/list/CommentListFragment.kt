/*
 * A routed page that lists the comments for one target. onCreate derives the list parameters from
 * the comment UI service and builds a CommentParam from them. Both lateinit fields must be set
 * before onViewCreated uses them. onViewCreated wires the recycler view and refresh layout to a
 * CommentListPresenter and starts the first load, then optionally adds the comment input banner.
 * Visibility and orientation callbacks show the banner dialog only in portrait while the page is
 * visible, and dismiss it otherwise.
 */
package com.tencent.mlol.comment.list

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger2
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.container.refresh.Refreshable
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentListParam
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.impl.R
import com.tencent.wegamex.arch.lol.tabview.CacheKeys
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import com.tencent.wegamex.service.ServiceLocator

@RouteInfo(values = ["valpage://comment_list", "valpage://news_comments"])
class CommentListFragment : FragmentEx(), Refreshable {

    /**
     * Created only when the list parameters ask for an input view, so every later use goes through
     * a null-safe call.
     */
    private var bannerDialog: CommentListBannerDialog? = null
    private var refreshLayout: WGSmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Tracks the lottery mode last applied to the banner's parameters, so it is only pushed again
     * when the page parameter changes.
     */
    private var showLottery = false

    private lateinit var commentListParam : CommentListParam
    private lateinit var commentParam : CommentParam

    /**
     * Constructed with no store owner, so bind scopes the filter view model to the hosting
     * context.
     */
    private val presenter = CommentListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commentListParam = ServiceLocator.getService(ICommentUiService::class.java).generateCommentListParam(this)
        commentParam = CommentParamBuilder()
                .setTargetId(commentListParam.targetId)
                .setTitle(commentListParam.topicUserId)
                .setReportScene(commentListParam.reportScene)
                .build()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.comment_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.comment_list_recycler_view)
        refreshLayout = view.findViewById(R.id.comment_list_refresh_layout)
        setupList()
        setupBanner()
    }

    /**
     * Any early return leaves the presenter unbound, and its refresh calls then do nothing because
     * it has no view model.
     */
    private fun setupList() {
        val context = activity ?: return
        if (context.isFinishing) return
        if (context.isDestroyed) return
        val recyclerView = recyclerView ?: return
        val refreshLayout = refreshLayout ?: return

        val adapter = BaseBeanAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // A pull-to-refresh reloads through the presenter, but whether the gesture is offered at
        // all depends on enableRefresh.
        refreshLayout.setOnRefreshListener {
            presenter.refresh()
        }
        refreshLayout.setEnableRefresh(commentListParam.enableRefresh)

        // The refresh layout and adapter are handed to the presenter, which then owns loading,
        // load-more and rendering for this list.
        val holder = CommentBizViewHolder(refreshLayout, adapter)
        presenter.bind(
          holder,
          CommentBizDataHolder(
            commentParam,
            false,
            commentListParam.isShowTitle, commentListParam.isShowAuthorSwitch,
            !commentListParam.isShowTitle && !commentListParam.configKey.isNullOrEmpty(),
            !commentListParam.isShowTitle && !commentListParam.configKey.isNullOrEmpty(),
            commentListParam.configKey,
            isAutoRefresh = false
          )
        )

        presenter.refresh(true, CacheKeys.getKey(this))
    }

    private fun setupBanner() {
        if (!commentListParam.showInputView) return
        bannerDialog = CommentListBannerDialog()
        // The banner parameters carry the same CommentParam as the list, so the banner posts
        // against the same target.
        val param = AddCommentContainerParam(commentParam, commentListParam.objType, "")
        param?.showPraise = commentListParam.enablePraise
        // The lottery mode is read from the page parameter "is_show_lottery", and only the value
        // "1" turns it on.
        showLottery = TextUtils.equals(getParam("is_show_lottery", ""), "1")
        if(showLottery){
            param?.showLotteryMode = true
        }
        // The visible banner is added into the page's own banner container through the service.
        // The dialog instance only keeps the same parameter object, so later flag changes made
        // through it affect that shared object.
        ServiceLocator.getService(ICommentUiService::class.java)
                .addCommentBanner(childFragmentManager, R.id.comment_list_banner_container, param)
        bannerDialog?.setAddCommentParam(param)
    }

    override fun refresh(): Boolean {
        if (TextUtils.equals("refresh_type", "isShowLotteryUpdate")) {
            val showLottery = TextUtils.equals(getParam("is_show_lottery", ""), "1")
            if (refreshLayout?.isRefreshing != true) {
                if (showLottery != this@CommentListFragment.showLottery) {
                    this@CommentListFragment.showLottery = showLottery
                    bannerDialog?.getAddCommentParam()?.showLotteryMode = this@CommentListFragment.showLottery
                }
            }
            return false
        }
        // A visible tab reloads with its cache key; otherwise the presenter refreshes with no
        // arguments. Both paths report that a refresh happened.
        if (CacheKeys.isVisibleTab(this)) {
            presenter.refresh(true, CacheKeys.getKey(this))
        } else {
            presenter.refresh()
        }
        return true
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // The banner dialog shows only when the page is attached to an activity and in portrait.
        // Landscape leaves it hidden until onConfigurationChanged shows it.
        if (activity == null) return
        if (isLandscape()) return
        bannerDialog?.show(childFragmentManager)
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        bannerDialog?.dismissBanner()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = isLandscape()
        Logger2.i(tag, "onConfigurationChanged,isLandscape=$isLandscape")
        // The orientation is logged first, but nothing is shown or dismissed once the fragment is
        // detached.
        if (!isAdded) return
        if (isLandscape) {
            bannerDialog?.dismissBanner()
        } else {
            // Turning back to portrait re-shows the dialog only if the input view is enabled and
            // the page is visible, so a hidden tab does not pop it up.
            if (shouldShowBanner()) {
                bannerDialog?.show(childFragmentManager)
            }
        }
    }

    private fun shouldShowBanner(): Boolean {
        return commentListParam.showInputView && isPageVisible()
    }

    /**
     * Compares the current screen size, so a square screen counts as portrait.
     */
    private fun isLandscape(): Boolean {
        return ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight()
    }
}
