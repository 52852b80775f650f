/*
 * Shows one comment's replies in a sheet. onViewCreated builds the list and hands a
 * CommentParamBuilder param and the list's views to a CommentListModel, then wires pull-to-refresh
 * and load-more to it. The fragment stays registered on the EventCenter from view creation until
 * the view is destroyed, so delete events refresh the list only while the sheet's view exists.
 */
package com.tencent.wegame.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.api.RouteInfo
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.event.DeleteCommentSuccessEvent
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.CommentListModel
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import org.greenrobot.eventbus.Subscribe

/**
 * All replies of one comment (CommentRouter.DetailSheetRouter): targetId is the topic, commentId
 * the comment; the comment itself may come as parentComment in the arguments.
 */
@RouteInfo("valpage://comments_detail_sheet")
class CommentDetailSheetFragment : FragmentEx() {
    /**
     * One model lives as long as the fragment, while the views it is bound to are made again in
     * each onViewCreated.
     */
    private val presenter = CommentListModel(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_sheet_reply_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.comment_reply_list_title).text = getParam("title", "")
        // Close finishes the whole host activity, not only this fragment.
        view.findViewById<View>(R.id.comment_reply_list_close).setOnClickListener { activity?.finish() }
        val refreshLayout = view.findViewById<WGSmartRefreshLayout>(R.id.comment_reply_list_refresh_layout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.comment_reply_list_recycler_view)
        val adapter = BaseBeanAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The id from parentComment wins over the commentId argument; the other values come from
        // the arguments with the defaults shown, appId falling back to 1.
        val parentComment = arguments?.getParcelable<CommentEntity>("parentComment")
        val param = CommentParamBuilder()
            .setObjType(getParam("appId", 1))
            .setTargetId(getParam("targetId", ""))
            .setTitle(getParam("authorUuid", ""))
            .setProtocolType(parentComment?.commentId ?: getParam("commentId", ""))
            .build()
        presenter.bind(CommentBizViewHolder(refreshLayout, adapter), CommentBizDataHolder(param))
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        // Load-more calls refresh(false), while pull-to-refresh and the delete event call
        // refresh() with no argument.
        refreshLayout.setOnLoadMoreListener { presenter.refresh(false) }
        // Paired with unregister in onDestroyView, so each new view registers once.
        EventCenter.getInstance().register(this)
    }

    /** A reply deleted from this sheet's menu (or elsewhere on its topic) leaves the reloaded list. */
    @Subscribe
    fun onDeleteCommentSuccess(event: DeleteCommentSuccessEvent) {
        // Events for other topics are ignored.
        if (getParam<String>("targetId", "") == event.comment.topicId) presenter.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.getInstance().unregister(this)
    }
}
