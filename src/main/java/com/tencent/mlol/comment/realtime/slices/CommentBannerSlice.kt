/*
 * Sets up the comment input banner for the comment list and keeps its vote option in sync. In
 * onViewCreated, a bridge listener on CommentListSlice's adapter forwards VoteOptionInfo to
 * bannerHost. Each combined emission of target id and list key from CommentDataSlice builds an
 * AddCommentContainerParam with lottery settings from page params. That param goes to
 * bannerDialog, creates the presenter and adds the banner through ICommentUiService. Resume, pause
 * and visibility changes show or dismiss bannerDialog.
 */
package com.tencent.mlol.comment.realtime.slices

import android.view.View
import androidx.lifecycle.Observer
import com.tencent.common.log.Logger2
import com.tencent.container.page.PageParamsHelper
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.kit.dsl.combineLatest
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.comment.ICommentBannerFragment
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.banner.CommentBannerFragment
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.CommentListBannerDialog
import com.tencent.mlol.comment.protocol.VoteOptionInfo
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject

/**
 * 弹框+banner形式
 */
class CommentBannerSlice : BaseSlice() {

    private val bannerDialog = CommentListBannerDialog()
    private var bannerHost: ICommentBannerFragment? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        getSlice(CommentListSlice::class.java)?.let {
            // Only VoteOptionInfo payloads are forwarded; other args on this event are ignored.
            it.adapter?.itemBridge?.register("on_pk_info_changed", BridgeListener { _, _, args ->
                if (args is VoteOptionInfo) {
                    this.getSlice(CommentBannerSlice::class.java).applyVoteOption(args)
                }
            })
        }
        getSlice(CommentDataSlice::class.java).run {
            // Observed with the fragment's view lifecycle, so the observer stops when the view is
            // destroyed.
            getTargetId().combineLatest(getListKeyLiveData(), LotteryInfoCombiner).observe(this@CommentBannerSlice.fragment.viewLifecycleOwner, Observer {
                val targetId = it.first
                val listKey = it.second
                val param = CommentParamBuilder()
                        .setObjType(1)
                        .setTargetId(targetId)
                        .setTitle("")
                        .build()

                // 开启才显示，带着json进去
                val lotteryInfoJson = PageParamsHelper.getParam(this@CommentBannerSlice.fragment,
                        "comment_lottery_info", "")
                // is_show must equal 1 for the lottery mode, e.g. {"is_show":1} gives the hint
                // "参与提问可抽奖"; an empty string fails to parse, gives null and falls back to
                // "我也来说两句".
                val lotteryInfoObject = parseLotteryJson(lotteryInfoJson)
                val hasLottery = lotteryInfoObject?.optInt("is_show") == 1
                AddCommentContainerParam(param).apply {
                    inputHint = if (hasLottery) "参与提问可抽奖" else "我也来说两句"
                    // The banner keeps only the input box; comment, praise and share buttons are
                    // turned off.
                    showComment = false
                    showPraise = false
                    showShare = false
                    showLotteryMode = hasLottery
                    this.lotteryInfoJson = lotteryInfoJson

                    bannerDialog.setAddCommentParam(this)
                    // bannerHost is replaced on every emission, so vote updates reach only the
                    // latest presenter.
                    bannerHost = bannerDialog.createPresenter(this)

                    val service = ServiceLocator.getService(ICommentUiService::class.java)
                    service.addCommentBanner(this@CommentBannerSlice.fragment.childFragmentManager, R.id.comment_list_banner_container, this)
                }
            })
        }
    }

    override fun onResume() {
        // The banner is shown on each resume and dismissed on pause, so it follows the fragment's
        // foreground state.
        bannerDialog.show(fragment.childFragmentManager)
    }

    override fun onPause() {
        bannerDialog.dismissBanner()
    }


    /**
     * 页面显示隐藏，弹框
     *
     * @param hidden 是否隐藏
     */
    fun onVisibilityChanged(hidden: Boolean) {
        // A null fragment makes this a no-op.
        fragment?.let {
            val isVisible = it.isVisible
            if (hidden) {
                bannerDialog.dismissBanner()
            } else if (isVisible) {
                // After 200 ms the fragment is checked again for visible, attached and resumed,
                // since it may have changed during the delay.
                ThreadManager.getInstance().getMainExecutor().executeDelayed(Runnable {
                    if (it.isVisible && it.activity != null && it.isResumed) {
                        bannerDialog.show(it.childFragmentManager)
                    }
                }, 200)
            }
        }
    }


    /**
     * Options are applied only when the host is a CommentBannerFragment; otherwise they are
     * dropped.
     */
    private fun applyVoteOption(option: VoteOptionInfo) {
        // 同步pk选项信息
        if(bannerHost is CommentBannerFragment){
            (bannerHost as CommentBannerFragment).setVoteInfo(option)
        }
    }

    // 是否显示 抽奖悬浮图标
    private fun parseLotteryJson(info: String?): JSONObject? {
        var lotteryObject: JSONObject?
        try{
            // A null info becomes "", which org.json rejects, so a missing or malformed value is
            // logged and yields null.
            lotteryObject = JSONObject(info ?: "")
        } catch (e: Exception){
            Logger2.e("CommentBannerSlice", "renderLotteryInfo error: $e")
            lotteryObject = null
        }
        return lotteryObject
    }
}
