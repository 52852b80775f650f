/*
 * Shows a header item with the first guide of a topic-guide response: its avatar, its name and its
 * text. When there is no usable guide, the item collapses to zero height. onBindViewHolder renders
 * from topicInfo. Otherwise it calls fetchTopicGuide, whose success stores the response, publishes
 * "mark_data_valid" and asks the adapter to rebind. A "page_visible_update" subscription feeds
 * onBridge. onBridge closes the CommonDialog held in dialog when the page hides. When the page
 * shows again, it runs pendingTask after a 200 ms check.
 */
package com.tencent.mlol.comment.realtime.marquee

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.dsl.loadImage
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.protocol.GuideFetchRequest
import com.tencent.mlol.comment.protocol.TopicGuideResponse
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wgx.utils.dialog.CommonDialog
import com.tencent.wgx.utils.dialog.DialogBuilder

/**
 * 评论列表头部的走马灯
 */
@RouteInfo("MarqueeBoard")
class MarqueeBoardItem(context: Context) : LegoItem(context) {

    /**
     * Last successful fetch result; null until fetchTopicGuide succeeds, and a failed fetch leaves
     * the previous value in place.
     */
    private var topicInfo: TopicGuideResponse? = null

    /**
     * Set only when onBridge closes a showing dialog because the page went hidden; the delayed
     * visibility check reads it and clears it after restoring.
     */
    private var dismissedByUser = false
    private var pageVisible = true
    /**
     * Only the CommonDialog path of showDialogInActivity stores here, so a DialogBuilder dialog is
     * never closed by onBridge.
     */
    private var dialog : CommonDialog? = null

    /**
     * Run by the delayed visibility check to restore the dialog; when null, nothing is restored.
     */
    private var pendingTask : Runnable? =null

    override fun getLayoutId() = R.layout.comment_header_marquee_board

    override fun onBindViewHolder(viewHolder: LegoViewHolder,position: Int) {
        // 是否有效数据
        val isDataValid = (getContextData("mark_data_valid") as Int?) ==1
        // 帖子id
        val bbsId = getContextData("targetId") as String?
        val topicInfoData = topicInfo
        // Renders only when a response is held and the context flag is not 1; every other case,
        // including the first bind with topicInfo null, goes to fetchTopicGuide.
        if( topicInfoData != null && !isDataValid) {
            val topicList = topicInfoData.guides
            // Only the first guide is shown; a null guides list gives a null topic and collapses
            // the item below.
            val topic = if(topicList !=null) topicList.first() else null
            val ivSuperTopicAvatar = viewHolder.findView(R.id.comment_header_marquee_board_avatar) as ImageView
            val tvSuperTopicName = viewHolder.findView(R.id.comment_header_marquee_board_username) as TextView
            val tvSuperTopicContent = viewHolder.findView(R.id.comment_header_marquee_board_desc) as TextView
            if (topic != null  && !topic.text.isNullOrEmpty()) {
                //初始化默认样式
                viewHolder.itemView.layoutParams = viewHolder.itemView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }

                ivSuperTopicAvatar.loadImage(topic.icon)

                val clubName = topic.name

                // A null or empty name falls back to "主持人".
                tvSuperTopicName.text = if (clubName.isNullOrEmpty()) "主持人" else clubName

                tvSuperTopicContent.text = topic.text
                // Android animates a marquee-ellipsized TextView only while it is focused or
                // selected, so focus is requested here.
                tvSuperTopicContent.requestFocus()
                // The item click listener also receives this item; the avatar and name listeners
                // get only the topic.
                viewHolder.itemView?.setOnClickListener(GuideItemClickListener(this,topic))
                ivSuperTopicAvatar.setOnClickListener(GuideAvatarClickListener(topic))
                tvSuperTopicName.setOnClickListener(GuideNameClickListener(topic))
            }else{
                // Zero height hides the header while leaving it in the adapter, so a later bind
                // can show it again.
                viewHolder.itemView.layoutParams = viewHolder.itemView.layoutParams.apply { height = 0}
            }
        } else {
            fetchTopicGuide(bbsId)
        }
    }

    override fun onAttachAdapter() {
        // Without this subscription onBridge never receives visibility changes.
        subscribe("page_visible_update")
    }

    override fun onDetachAdapter() {
        super.onDetachAdapter()
        unSubscribe("page_visible_update")
    }

    /**
     * 页面是否可见
     */
    fun isPageVisible() : Boolean{
        return pageVisible
    }

    /**
     * 页面不可见时关闭弹框，重新可见时恢复弹框
     */
    override fun onBridge(sender: Any?, event: String?, args: Any?) {
        super.onBridge(sender, event, args)
        when(event){
            "page_visible_update" -> {
                // Any args other than Boolean true, including null, count as hidden.
                pageVisible = (args == true)
                if(pageVisible){
                    // 延迟检查是否需要恢复弹框
                    ThreadManager.getInstance().getMainExecutor().executeDelayed(object : Runnable{
                        override fun run() {
                            val dialogVisible = dialog?.isShowing == true
                            if(isPageVisible() && dismissedByUser && !dialogVisible){
                                pendingTask?.run()
                                dismissedByUser = false
                            }
                        }
                    },200L)
                } else{
                    if(dialog?.isShowing == true){
                        dialog?.let {
                            it.dismiss()
                            dismissedByUser = true
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private fun fetchTopicGuide(bbsId: String?){
        // Null or empty id sends no request and leaves the item as it is.
        if(bbsId.isNullOrEmpty()){
            return
        }
        val request = GuideFetchRequest(bbsId)
        request.post(object : BaseProtocol.ProtocolCallback<TopicGuideResponse>{
            override fun onSuccess(rsp: TopicGuideResponse?, fromCache: Boolean) {
                Logger2.i("MarqueeBoardLegoItem", "fetchData success, result: $rsp")
                topicInfo = rsp
                // After storing the response, the flag is published and a rebind is requested so
                // that onBindViewHolder runs again with topicInfo set.
                publishEvent("mark_data_valid",1)
                publishEvent("Event_Adapter_NotifyDataSetChanged",null)
            }

            override fun onFail(err: Int, msg: String?) {
                // Failure only logs; topicInfo and the current view stay unchanged.
                Logger2.e("MarqueeBoardLegoItem", "fetchData fail, errCode: $err, errMsg: $msg")
            }
        })
    }

    /**
     * 用dialog显示提示信息
     */
    private fun showDialogInActivity(view: View, bubbleMsg: String?){
        val ctx = view.context
        val isActivity = ctx is Activity
        if(isActivity){
            val act = ctx as Activity
            // Nothing is shown for a destroyed or finishing Activity, nor for any non-Activity
            // context.
            if(act.isDestroyed || act.isFinishing){
                return
            }
            if(AppConfig2.isCommonDialogStyle()){
                val commonDialog = CommonDialog(ctx,R.style.wegame_dialog)
                commonDialog.setContentView(R.layout.marquee_board_dialog)
                commonDialog.setCanceledOnTouchOutside(false)
                commonDialog.setTitle("活动需知")
                commonDialog.setMessage(bubbleMsg)
                commonDialog.setPositiveButton("我知道了",null)
                commonDialog.setNegativeButton(null,null)
                commonDialog.setNegativeBtnColor(0)
                commonDialog.setCloseBtn(true,null)

                // isFinishing is checked again right before show, after the dialog has been built.
                if(isActivity && !act.isFinishing){
                    commonDialog.show()
                    dialog = commonDialog
                }
            } else {
                DialogBuilder(ctx).setTitle("活动需知").setMessage(bubbleMsg).setPositiveText("我知道了").setTextColor(view.context.resources.getColor(R.color.text_1)).show()
            }
        }
    }
}
