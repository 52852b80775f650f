/*
 * Shows a comment input bar whose widgets are set up from an AddCommentContainerParam in the
 * fragment arguments, and keeps its comment, praise and favor counts in step with
 * CommentBannerViewModel. onCreate reads the param and onCreateView builds a
 * CommentInputBannerView from it. onViewCreated then observes the view model's banner data and
 * starts the first load. After that, updateBanner reloads for another topic, and setCallback
 * forwards input events to a CommentStateListener, which is stored so it works whether it arrives
 * before or after the view exists.
 */
package com.tencent.mlol.comment.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger2
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.kit.dsl.toOneZeroString
import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.CommentStateListener
import com.tencent.mlol.comment.ICommentBannerFragment
import com.tencent.mlol.comment.LotteryInfo
import com.tencent.mlol.comment.protocol.VoteOptionInfo
import com.tencent.wegame.comment.utils.CountFormatter
import com.tencent.wegame.comment.view.CommentInputBannerView

class CommentBannerFragment : FragmentEx(), ICommentBannerFragment {

    companion object

    private lateinit var viewModel: CommentBannerViewModel

    private lateinit var contentView: FrameLayout
    private var inputBannerView: CommentInputBannerView? = null

    private var eventListener: CommentStateListener? = null

    private var containerParam: AddCommentContainerParam? = null

    // 是否初始化完成
    private var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel(CommentBannerViewModel::class.java)
        // This is null when the arguments or the key are missing or hold another type, and
        // onCreateView then returns no view.
        containerParam = arguments?.getSerializable("banner_params_key") as? AddCommentContainerParam
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A null container gives no view at all. contentView is created before the param check,
        // and -2 means WRAP_CONTENT for both sides.
        container ?: return null
        contentView = FrameLayout(container.context)
        contentView.layoutParams = FrameLayout.LayoutParams(-2, -2)

        Logger2.info(TAG, "onCreateView params = $containerParam")

        val params = containerParam ?: return null

        // 初始化评论输入框UI
        inputBannerView = CommentInputBannerView(context, params.layoutResId)
        inputBannerView?.setCommentParam(params.commentParam)
        inputBannerView?.setCommentScene(params.commentParam.commentScene)
        inputBannerView?.setCommentRateInfo(params.commentRateInfo)
        inputBannerView?.setTopicId(params.commentParam.appId, params.commentParam.topicId,
            params.commentParam.topicUuid, params.showCommentCount)

        // Lottery mode needs both the flag and non-empty JSON. If the flag is set but the JSON is
        // empty, the normal visibility flags below apply.
        if (params.showLotteryMode && !params.lotteryInfoJson.isNullOrEmpty()) {
            // 展示为评论抽奖类型，隐藏评论、分享、点赞，取而代之的是配置的文案
            inputBannerView?.setShowComment(false)
            inputBannerView?.setShareAreaState(false)
            inputBannerView?.setPraiseAreaState(false)
            inputBannerView?.setShowJkView(buildLotteryJson(params.lotteryInfoJson))
        } else {
            // 根据入参设置控件的显示情况
            inputBannerView?.setShowComment(params.showComment)
            inputBannerView?.setShareAreaState(params.showShare)
            inputBannerView?.setPraiseAreaState(params.showPraise)
            inputBannerView?.setShowJkView(params.customBtn)
        }
        inputBannerView?.setIsEnableCommentInput(params.isEnableCommentWindow.toOneZeroString())
        // eventListener may still be null here if setCallback has not run yet; in that case
        // setCallback hands it to the view later.
        inputBannerView?.setEventListener(eventListener)
        inputBannerView?.setFavorAreaState(params.showFavor)//设置是否显示收藏
        inputBannerView?.setCommentInputHint(params.inputHint)

        contentView.addView(inputBannerView)
        return contentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs only when onCreateView returned a view. So when the param is missing,
        // initialized stays false and updateBanner does nothing. Missing values default to an
        // empty topic, an empty favor URL and object type 1.
        viewModel.setParams(containerParam)
        viewModel.getBannerData().observe(viewLifecycleOwner, Observer { bannerData ->
            applyBannerData(bannerData)
        })
        val topicId: String = containerParam?.commentParam?.topicId ?: ""
        val objType: Int = containerParam?.objType ?: 1
        val favorUrl: String = containerParam?.favorUrl ?: ""
        viewModel.loadBanner(topicId, objType, favorUrl)

        initialized = true
    }

    override fun updateBanner(topicId: String, favorUrl: String?) {
        if (!initialized) {
            return
        }
        // Keeps the object type from the original param. Only the topic and favor URL change, and
        // a null favorUrl is sent as an empty string.
        viewModel.loadBanner(topicId, containerParam?.objType ?: 1, favorUrl ?: "")
    }

    private fun applyBannerData(bannerData: CommentBannerData?) {
        bannerData ?: return
        inputBannerView?.setCommentNum(bannerData.commentNum)
        val formattedPraiseCount = CountFormatter.format(bannerData.praiseNum)
        // A count of zero or below shows the default tip instead of a number, so the formatted
        // count is used only for positive counts.
        if (bannerData.praiseNum <= 0) {
            inputBannerView?.setPraiseDefaultTip()
        } else {
            inputBannerView?.setZanNum(formattedPraiseCount)
        }
        inputBannerView?.setZanStatus(bannerData.zanStatus)
        inputBannerView?.setFavor(bannerData.favor)
        inputBannerView?.setFavorNum(bannerData.favorNum)
    }
    
    override fun setCallback(eventListener: CommentStateListener) {
        this.eventListener = eventListener
        inputBannerView?.setEventListener(eventListener)
    }

    fun setVoteInfo(voteInfo: VoteOptionInfo) {
        inputBannerView?.setCommentVoteInfo(voteInfo)
    }

    /**
     * 构建评论抽奖的布局配置
     */
    private fun buildLotteryJson(lotteryInfoJson: String?): String {
        if (lotteryInfoJson.isNullOrEmpty()) {
            return """[
                {
                    "action": "click_comment_view",
                    "image_url": "https://static.example/app/news/res/comment_input_reward_gift.png",
                    "title": "评论抽奖"
                }
            ]"""
        }

        // A parse failure is logged and gives null, so every field below falls back to the same
        // value as in the empty-input branch.
        val lotteryInfo = try {
            GsonUtils.fromJson(lotteryInfoJson, LotteryInfo::class.java)
        } catch (e: Exception) {
            Logger2.error(TAG, "parse lottery info error", e)
            null
        }

        // Both branches return a one-element JSON array with action, image_url and title keys,
        // each taken from LotteryInfo when it has a value.
        return """[
            {
                    "action":"${lotteryInfo?.intent ?: "click_comment_view"}" ,
                    "image_url": "${lotteryInfo?.iconUrl
                ?: "https://static.example/app/news/res/comment_input_reward_gift.png"}",
                    "title": "${lotteryInfo?.intentText ?: "评论抽奖"}"
            }
        ]""".trimIndent()
    }
}
