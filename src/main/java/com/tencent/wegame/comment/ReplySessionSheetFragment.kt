/*
 * Shows a sheet listing the replies under one comment, reloading it on pull-to-refresh, on
 * load-more and after matching post or delete events. onViewCreated reads the route arguments,
 * builds the request parameters, and binds the presenter to a view holder that wraps the refresh
 * layout and adapter. It then wires the listeners. Both event handlers rely only on the presenter
 * and the targetId argument, and event-center registration follows the view's lifecycle.
 */
package com.tencent.wegame.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.comment.event.DeleteCommentSuccessEvent
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.CommentListModel
import com.tencent.wegame.comment.event.PostCommentSuccessEvent
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import org.greenrobot.eventbus.Subscribe

@RouteInfo("valpage://comments_reply_sheet")
class ReplySessionSheetFragment : FragmentEx() {
    /**
     * Assigned only in onViewCreated, so reading these before the view exists throws.
     */
    private lateinit var refreshLayout: WGSmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var closeView: View

    /**
     * Created once per fragment instance, so it outlives the view and is bound again each time
     * onViewCreated runs.
     */
    private val presenter = CommentListModel(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_sheet_reply_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.comment_reply_list_title)
        closeView = view.findViewById(R.id.comment_reply_list_close)
        refreshLayout = view.findViewById(R.id.comment_reply_list_refresh_layout)
        recyclerView = view.findViewById(R.id.comment_reply_list_recycler_view)
        titleView.text = getParam("title", "")
        // Finishes the whole host activity rather than removing only this fragment.
        closeView.setOnClickListener {
            activity?.finish()
        }
        val correlationId = getParam("replyCommentId", "")
        // Null when the arguments lack this entry; the builder then receives the fallback from the
        // elvis operator.
        val parentComment = arguments?.getParcelable<CommentEntity>("parentComment")
        val adapter = BaseBeanAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Values come from route parameters via getParam with typed defaults, so appId becomes 1
        // when it is absent.
        val param = CommentParamBuilder()
            .setObjType(getParam("appId", 1))
            .setTargetId(getParam("targetId", ""))
            .setTitle(getParam("authorUuid", ""))
            .setProtocolType(parentComment?.commentId ?: "")
            .setTopicDataJson(correlationId)
            .build()

        val bizViewHolder = CommentBizViewHolder(refreshLayout, adapter, null, null)
        val commentDataHolder = CommentBizDataHolder(param)
        presenter.bind(bizViewHolder, commentDataHolder)
        // Pull-to-refresh calls refresh with no argument, load-more passes false, and both event
        // handlers pass true.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.refresh()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                presenter.refresh(false)
            }
        })

        // Registered only after the presenter is bound, so an incoming event never reaches an
        // unbound presenter.
        EventCenter.getInstance().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so each recreated view registers exactly
        // once again.
        EventCenter.getInstance().unregister(this)
    }

    @Subscribe
    fun onPostCommentSuccess(event: PostCommentSuccessEvent) {
        // Ignores posts for other targets, so only events whose topicId equals this sheet's
        // targetId reload the list.
        if (getParam<String>("targetId", "") != event.param?.topicId) {
            return
        }
        presenter.refresh(true)
    }

    @Subscribe
    fun onDeleteCommentSuccess(event: DeleteCommentSuccessEvent) {
        // Applies the same target filter, reading topicId from the deleted comment rather than
        // from a param object.
        if (getParam<String>("targetId", "") != event.comment.topicId) {
            return
        }
        presenter.refresh(true)
    }
}
