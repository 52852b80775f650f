/*
 * Shows live comments in the comment list: once the view exists, the slice wraps the list's
 * RecyclerView and adapter in a RealtimeController and keeps its own CommentRepository for
 * fetching. The controller reports a count back through a callback, and when that count drops to 5
 * or below the repository fetches more. Changes to the list key from CommentDataSlice are
 * forwarded to the controller. The lifecycle drives both objects: onStart fetches and starts,
 * onStop stops and then releases, and every controller call is null-safe, so it does nothing until
 * onViewCreated has built the controller.
 */
package com.tencent.mlol.comment.realtime.slices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.log.Logger2
import com.tencent.container.page.activity.QTActivity
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.CommentListPresenter
import com.tencent.mlol.comment.realtime.CommentRepository
import com.tencent.mlol.comment.realtime.RealtimeController

/**
 * 实时评论Slice
 *
 * 将评论列表里的实时请求拆分出去。
 */
class RealTimeCommentSlice : BaseSlice() {

    companion object

    private val commentRepository = CommentRepository()
    private var realtimeController: RealtimeController? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Without a QTActivity context the method returns early, so realtimeController stays null
        // and every later controller call does nothing.
        val activity = getContext() as? QTActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // 在这里进行初始化
        val dataSlice = getSlice(CommentDataSlice::class.java)
        // The target id is read once, as the LiveData's current value when the view is created,
        // and may be null.
        val targetId = dataSlice.getTargetId().value
        val recyclerView = view.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        // Precondition: the RecyclerView must already have a BaseAdapter set, because the cast is
        // unchecked and fails on a null or different adapter.
        realtimeController = RealtimeController(
            targetId,
            activity,
            recyclerView,
            recyclerView.adapter as BaseAdapter,
            {
                // <5条时候获取实时评论
                if (it <= 5) {
                    // For example, a reported count of 5 triggers a fetch and a count of 6 does
                    // not.
                    Logger2.info("RealTimeSlice", "remaining size is less than 5, start data fetch")
                    commentRepository.fetchMore()
                }
            }
        )
        // 如果上层筛选Key变化了，重新通知realtimeController
        dataSlice.getListKeyLiveData().observeForever {
            // Each new key replaces the controller's key, but a key that arrives before the
            // controller exists is dropped.
            realtimeController?.setListKey(it)
        }
    }

    fun setFilterAndKey(
        listKey: String,
        presenter: CommentListPresenter
    ) {
        // The presenter is bound first, so the repository already has its presenter when the list
        // key is set.
        commentRepository.bindBiz(presenter)
        commentRepository.setListKey(listKey)
    }

    override fun onStart() {
        val activity = getContext() as? QTActivity ?: return
        // The same activity guard as onViewCreated applies, so no fetch starts on a closing page.
        if (activity.isFinishing || activity.isDestroyed)  return
        // 尝试拉取实时评论
        commentRepository.fetchMore()
        realtimeController?.start()
    }

    override fun onStop() {
        // The controller is stopped before the repository is released.
        realtimeController?.stop()
        commentRepository.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 刷新实时评论数据
        commentRepository.refresh()
    }
    
    fun loadInitialData() {
        // 首次加载数据
        commentRepository.loadInitialData()
    }
    
    fun resumeSlice() {
        // The repository is reset before the controller resumes.
        commentRepository.reset()
        realtimeController?.resume()
    }

    fun refreshData() {
        commentRepository.refresh()
    }

    fun showComments(list: List<CommentEntity>) {
        // The list goes straight to the controller and is dropped if onViewCreated has not created
        // it.
        realtimeController?.addComments(list)
    }

}
