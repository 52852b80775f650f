/*
 * Hosts a personal comment page. It reads a target id and an optional JSON filter list from the
 * route arguments, fetches the user's rating for that target, rebuilds the header rows (filter
 * bar, rating card, divider) and binds the shared comment list presenter. Choosing a filter, a
 * refresh() call or a matching score-published event all re-run the same rating load. A
 * process-wide pending flag lets other code ask for the reply page to open. That request is
 * consumed either when the page becomes visible with rating data already loaded or when the next
 * rating load succeeds.
 */
package com.tencent.sns.mval.comment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger2
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.container.refresh.Refreshable
import com.tencent.kit.dsl.toOneZero
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.comment.list.CommentListPresenter
import com.tencent.mlol.score.RateCommonStruct
import com.tencent.mlol.score.ScorePublishedEvent
import com.tencent.mlol.score.protocol.GetRateProtocol
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.ClubFilterBean
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import org.greenrobot.eventbus.Subscribe

/**
 * Opened through the valpage route, with its arguments read through getParam; refresh() lets the
 * container ask for a reload.
 */
@RouteInfo("valpage://val_personal_comment_list")
class ValPersonalCommentFragment : FragmentEx(), Refreshable {

    /**
     * Id whose rating and comments are shown; it is set from the targetId argument, then replaced
     * by the default filter's key or by a tapped filter's key.
     */
    private var targetId: String? = null
    private var adapter: BaseBeanAdapter? = null
    private var selectedFilter: ClubFilterBean? = null
    /**
     * Stays null when the argument is empty or fails to parse; its size is handed to each
     * PersonalFilterItem.
     */
    private var filterList: MutableList<ClubFilterBean>? = null
    private var listParam: CommentListParam? = null
    private var filterHeader: FilterHeaderItem? = null
    private var rateHeader: SeasonRateItem? = null
    private var dividerHeader: PersonalDividerItem? = null
    /**
     * Null until the first successful rating load, and openReply and onPageVisible only open the
     * reply page once it is set.
     */
    private var rateInfo: CommentRateInfo? = null
    /**
     * True between onPageVisible and onPageInvisible, so bottom-bar clicks open the reply page
     * only while this page is shown.
     */
    private var resumed = false
    /**
     * One presenter reused across reloads; each successful load binds it again with fresh holders.
     */
    private val listPresenter: CommentListPresenter = CommentListPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventCenter.getInstance().register(this)
        // The builder returns null while filterList is null, so filter rows can be built only
        // after parseFilters has set the list; the count lets each row hide the last divider.
        LegoItemFactory.getInstance()
            .register(ClubFilterBean::class.java, "personal_filter_item", ItemBuilder { context, bean ->
                val cnt = filterList?.size
                if (cnt != null) PersonalFilterItem(context, bean as ClubFilterBean, cnt) else null
            })
        // buildListParam must run before parseFilters because it sets targetId from the arguments,
        // and a default filter then replaces it.
        listParam = buildListParam()
        parseFilters()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.val_personl_comment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            adapter = BaseBeanAdapter(it)
            requireView().findViewById<RecyclerView>(R.id.comment_list_recycler_view).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.comment_list_recycler_view).layoutManager = LinearLayoutManager(it)
            requireView().findViewById<WGSmartRefreshLayout>(R.id.comment_list_refresh_layout).setEnableLoadMore(false)
            // selectedFilter is set only inside parseFilters after the list parsed, so
            // filterList!! is non-null here.
            selectedFilter?.let { item ->
                filterHeader = FilterHeaderItem(context, item, filterList!!)
                LegoItemFactory.getInstance().addItem(filterHeader)
                adapter?.addHeaderItem(0, filterHeader)
            }
            // A filter tap switches targetId to the bean's key and reloads the rating, which
            // rebuilds the headers and rebinds the list for the new id.
            adapter?.itemBridge?.register("click_personal_filter_key", BridgeListener { _, _, bean ->
                if (bean != null && bean is ClubFilterBean) {
                    selectedFilter = bean
                    targetId = selectedFilter?.key
                    loadRateInfo()
                }
            })
            // Initial load, which does nothing while targetId is empty.
            loadRateInfo()
        }
    }

    @TopicSubscribe(topic = "click_val_mine_bottom_comment")
    fun onValMineBottomComment() {
        // is resumed
        if (resumed) {
            openReply()
        }
    }

    override fun onPageVisible() {
        super.onPageVisible()
        resumed = true
        // If the reply page was requested earlier, it opens now only when rating data exists;
        // otherwise the flag stays set and the next successful load opens it.
        if (isPendingShow()) {
            if (rateInfo != null) {
                openReply()
                setPendingShow(false)
            }
        }
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventCenter.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onScorePublished(scorePublishedEvent: ScorePublishedEvent) {
        // Reloads only for scores published on the id currently shown.
        if (targetId != null) {
            if (targetId == scorePublishedEvent.targetId) {
                loadRateInfo()
            }
        }
    }

    override fun refresh(): Boolean {
        loadRateInfo()
        return true
    }

    // Gson type token for the filter list passed in the route arguments
    class ClubFilterListType : TypeToken<List<ClubFilterBean>>()

    private fun loadRateInfo() {
        val cts = activity ?: return
        /**
         * With an empty or null id the request is skipped after a warning, leaving the current
         * headers untouched.
         */
        if (TextUtils.isEmpty(targetId)) {
            Logger2.w(TAG, "mTargetId=$targetId")
            return
        }
        val rateProtocol = GetRateProtocol(targetId!!)
        rateProtocol.post(cts, object : ProtocolCallback<RateCommonStruct?> {
            // Cached and fresh results are handled the same way, and null data is ignored.
            override fun onSuccess(data: RateCommonStruct?, fromCache: Boolean) {
                if (data != null) {
                    val commentParam: CommentParam = CommentParamBuilder()
                            .setTargetId(targetId)
                            .setTitle("")
                            .build()
                    // Worked case: a null myRate gives rate 0.0 and a has-rated flag built from
                    // false; a null maxRate likewise falls back to 0.0.
                    val rate: Double = (data.myRate ?: 0.0)
                    val myHasRate: Int = (data.myRate != null).toOneZero()
                    rateInfo = CommentRateInfo(rate, myHasRate, data.maxRate ?: 0.0)
                    // Order matters: the rate header is updated first, the divider is re-added
                    // after it, then the list is bound.
                    updateRateHeader(data, commentParam, rateInfo)
                    addDividerHeader()
                    loadCommentList(data, commentParam, rateInfo)
                    // The pending request is cleared here, so onPageVisible will not open the page
                    // a second time.
                    if (isPendingShow()) {
                        setPendingShow(false)
                        openReplyPage(commentParam, rateInfo)
                    }
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // Failures leave the current headers and list as they were.
                if (isPageDestroyed()) return
            }

        })
    }

    private fun loadCommentList(data: RateCommonStruct?, commentParam: CommentParam, rateInfo: CommentRateInfo?) {
        if (data == null) return
        val adapter = this.adapter
        val refreshLayout = view?.findViewById<WGSmartRefreshLayout>(R.id.comment_list_refresh_layout)
        if (adapter == null || refreshLayout == null) {
            return
        }
        // New holders wrap the refresh layout and adapter on each load, so the presenter always
        // works with the current targetId.
        val bizViewHolder = CommentBizViewHolder(refreshLayout, adapter)
        val bizDataHolder = CommentBizDataHolder(commentParam,
                titleStyle = "title_with_filter_switch",
                commentRateInfo = rateInfo)
        listPresenter.bind(bizViewHolder, bizDataHolder)
    }

    private fun updateRateHeader(data: RateCommonStruct?, commentParam: CommentParam, rateInfo: CommentRateInfo?) {
        if (data == null) return
        val ctx = activity ?: return
        val adapter = this.adapter ?: return
        // The first rating item is registered with the item factory; later loads remove the old
        // header and add a new item built from the new data.
        if (rateHeader == null) {
            rateHeader = SeasonRateItem(ctx, data)
            LegoItemFactory.getInstance().addItem(rateHeader)
        } else {
            adapter.removeHeaderItem(rateHeader)
            rateHeader = SeasonRateItem(ctx, data)
        }
        adapter.addHeaderItem(rateHeader)
        rateHeader?.setCommentParam(commentParam)
        rateHeader?.setRateInfo(rateInfo)
        // A full refresh so the replaced header rows redraw.
        adapter.notifyDataSetChanged()
    }


    private fun addDividerHeader() {
        // The divider is built once; on a reload it is removed before being added, so the header
        // list never holds it twice.
        if (dividerHeader == null) {
            dividerHeader = PersonalDividerItem(context)
            LegoItemFactory.getInstance().addItem(dividerHeader)
        } else {
            adapter?.removeHeaderItem(dividerHeader)
        }
        adapter?.addHeaderItem(dividerHeader)
    }

    private fun openReplyPage(commentParam: CommentParam, rateInfo: CommentRateInfo?) {
        val ctx = activity ?: return
        val args = Bundle().apply {
            this.putSerializable("commentParam", commentParam)
            this.putSerializable("commentRateInfo", rateInfo)
        }
        // Both extras are serializable so they fit in the bundle; 10001 is the request code for
        // the result.
        ActivityRouteManager.getInstance().jumpForResult(ctx, "valpage://info_reply", args, 10001)
    }

    private fun openReply() {
        if (rateInfo == null) return
        // Builds a new param from the current targetId, matching the one that loadRateInfo builds.
        val tmpParam: CommentParam = CommentParamBuilder().setTargetId(targetId).setTitle("").build()
        openReplyPage(tmpParam, rateInfo)
    }

    private fun buildListParam(): CommentListParam {
        // targetId defaults to an empty string, which loadRateInfo treats as no target.
        targetId = getParam("targetId", "")
        val title = getParam("customTitle", "全部评论")
        val showAuthorSwitch = getParam("isHiddenAutherOnSet", false)
        val enablePraise = getParam("enablePraiseOperate", true)
        val objType = getParam("operateType", 1)
        val topicDataJson = getParam("topicData", "")
        val reportData = getParam("reportData", "")
        return CommentListParam(targetId,
                title,
                showAuthorSwitch,
                enablePraise,
                objType,
                topicDataJson,
                reportData)
    }

    private fun parseFilters() {
        // Expects a JSON array of ClubFilterBean; an empty string skips parsing.
        val data = getParam("comment_filter_key", "")
        if (!TextUtils.isEmpty(data)) {
            try {
                filterList = GsonUtils.fromJson(data, ClubFilterListType().type)
                if (CollectionUtils.isNotEmpty(filterList)) {
                    // The loop does not stop at the first match, so if entries 0 and 2 are both
                    // default, entry 2 becomes selectedFilter and supplies targetId.
                    for (index in filterList!!.indices) {
                        if (filterList!![index].is_default == 1) {
                            selectedFilter = filterList!![index]
                            targetId = selectedFilter!!.key
                        }
                    }
                }

            } catch (pe: Exception) {
                // A malformed string leaves filterList null and the argument's targetId in place.
                pe.printStackTrace()
            }

        }
    }

    companion object {
        /**
         * Shared by every instance in the process, so a request made before the page exists is
         * still seen when it loads or becomes visible.
         */
        private var showPending = false
        fun setPendingShow(show: Boolean) {
            showPending = show
        }

        fun isPendingShow() = showPending
    }


}
