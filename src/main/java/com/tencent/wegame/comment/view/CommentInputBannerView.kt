/*
 * Setters only store state (param, scene, rate and vote info, topic, main comment id). That state
 * is read when the hint is tapped or the like button is tapped. A like tap only publishes an
 * event; the selected state and the count change only through setZanStatus and setZanNum.
 */
package com.tencent.wegame.comment.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.CommentStateListener
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.protocol.VoteOptionInfo
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import com.tencent.wegame.comment.utils.CountFormatter
import org.json.JSONArray

/**
 * The comment bar under a page: a hint that opens the reply input (valpage://info_reply with the
 * CommentParam), custom buttons, the comment count, likes, favour and share.
 * A like tap publishes news_zan_click (topic_id, change_type, event_tag); a custom button
 * publishes its action.
 */
class CommentInputBannerView @JvmOverloads constructor(
    context: Context?,
    layoutResId: Int = 0,
    attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {
    /**
     * The two-argument form that XML inflation needs, always with the default layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, 0, attrs)

    private val hintView: TextView
    private val commentNumView: TextView
    private val zanView: TextView
    private val favorView: TextView
    private val shareView: View
    private val customArea: android.widget.LinearLayout
    private var commentParam: CommentParam? = null
    private var commentScene: String? = null
    private var rateInfo: CommentRateInfo? = null
    private var voteInfo: VoteOptionInfo? = null
    private var appId = 0
    private var topicId: String? = null
    private var topicUuid: String? = null
    /**
     * Read by setCommentNum and set only by setTopicId, so setTopicId must come first for a hidden
     * count to stay hidden.
     */
    private var showCount = true
    private var inputEnabled = true
    /**
     * The like event sends the negation of this as change_type: when liked is true, a tap sends
     * false.
     */
    private var zanStatus = false
    private var favor = false
    private var mainCommentId: String? = null
    private var listener: CommentStateListener? = null

    init {
        // A non-zero layoutResId replaces the default layout, and it must contain all six ids the
        // lines below look up.
        LayoutInflater.from(context).inflate(if (layoutResId != 0) layoutResId else R.layout.comment_input_banner_view, this, true)
        hintView = findViewById(R.id.comment_input_hint)
        commentNumView = findViewById(R.id.comment_input_comment_num)
        zanView = findViewById(R.id.comment_input_zan_num)
        favorView = findViewById(R.id.comment_input_favor)
        shareView = findViewById(R.id.comment_input_share)
        customArea = findViewById(R.id.comment_input_custom_area)
        hintView.setOnClickListener { openInput() }
        commentNumView.setOnClickListener { EventCenter.getInstance().publish("click_comment_view") }
        zanView.setOnClickListener {
            // topic_id is "" when no topic is set. event_tag is the hash code of the hosting
            // context, letting receivers tell which page's banner sent it.
            EventCenter.getInstance().publish("news_zan_click", hashMapOf<String, Any>(
                "topic_id" to (topicId ?: ""), "change_type" to !zanStatus, "event_tag" to context.hashCode().toString()))
        }
    }

    /**
     * A tap does nothing while input is disabled or before setCommentParam. Rate and vote info may
     * go as null extras.
     */
    private fun openInput() {
        if (!inputEnabled) return
        val param = commentParam ?: return
        ActivityRouteManager.getInstance().jump(context, "valpage://info_reply", Bundle().apply {
            putSerializable("commentParam", param)
            putSerializable("rateInfo", rateInfo)
            putSerializable("voteInfo", voteInfo)
            putString("comment_scene", commentScene)
            putString("mainCommentId", mainCommentId)
        })
    }

    fun setCommentParam(param: CommentParam?) {
        commentParam = param
    }

    fun setCommentScene(scene: String?) {
        commentScene = scene
    }

    fun setCommentRateInfo(info: CommentRateInfo?) {
        rateInfo = info
    }

    fun setCommentVoteInfo(info: VoteOptionInfo?) {
        voteInfo = info
    }

    fun setTopicId(appId: Int, topicId: String?, topicUuid: String?, showCount: Boolean) {
        this.appId = appId
        this.topicId = topicId
        this.topicUuid = topicUuid
        this.showCount = showCount
    }

    /**
     * The hint changes only for a non-empty name. An empty name keeps whatever hint an earlier
     * call set.
     */
    fun setMainCommentInfo(commentId: String?, name: String?, uuid: String?, content: String?) {
        mainCommentId = commentId
        if (!name.isNullOrEmpty()) {
            hintView.hint = "回复 $name"
        }
    }

    fun setCommentInputHint(hint: String?) {
        if (!hint.isNullOrEmpty()) {
            hintView.hint = hint
        }
    }

    /**
     * "0" disables the input; anything else (or nothing) enables it.
     */
    fun setIsEnableCommentInput(enable: String?) {
        // Only the exact string "0" disables; null, "" and "1" all enable.
        inputEnabled = enable != "0"
        hintView.isEnabled = inputEnabled
        // The listener is told on every call, even when the state did not change; refresh relies
        // on that.
        listener?.onEnableChanged(inputEnabled)
    }

    fun setEventListener(listener: CommentStateListener?) {
        this.listener = listener
    }

    fun setShowComment(show: Boolean) {
        setCommentAreaState(show)
    }

    fun setCommentAreaState(show: Boolean) {
        commentNumView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPraiseAreaState(show: Boolean) {
        zanView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShareAreaState(show: Boolean) {
        shareView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setFavorAreaState(show: Boolean) {
        favorView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCommentNum(num: Int) {
        // Zero, negative counts or showCount false give empty text; 9999 shows "9999".
        commentNumView.text = if (showCount && num > 0) CountFormatter.format(num) else ""
    }

    fun setZanNum(num: String?) {
        zanView.text = num
    }

    fun setPraiseDefaultTip() {
        zanView.text = "赞"
    }

    fun setZanStatus(liked: Boolean) {
        zanStatus = liked
        zanView.isSelected = liked
    }

    fun setFavor(favor: Boolean) {
        this.favor = favor
        favorView.isSelected = favor
    }

    fun setFavorNum(num: Int) {
        // Same formatting as the comment count, but not gated by showCount.
        favorView.text = if (num > 0) CountFormatter.format(num) else ""
    }

    /**
     * Custom buttons: a JSON array of {action, image_url, title}; a tap publishes the action.
     */
    fun setShowJkView(json: String?) {
        // Cleared first, so each call replaces the earlier buttons; null or empty JSON leaves
        // none.
        customArea.removeAllViews()
        if (json.isNullOrEmpty()) return
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped. A missing action becomes "" through
                // optString, and a tap then publishes "".
                val item = array.optJSONObject(i) ?: continue
                val action = item.optString("action")
                customArea.addView(TextView(context).apply {
                    text = item.optString("title")
                    setOnClickListener { EventCenter.getInstance().publish(action) }
                })
            }
        } catch (e: Exception) {
            // Malformed JSON leaves no buttons, including those added before the error.
            customArea.removeAllViews()
        }
    }

    fun refresh() {
        // Re-applies the current state, which re-syncs the hint view and tells the listener again.
        setIsEnableCommentInput(if (inputEnabled) "1" else "0")
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Both INVISIBLE and GONE report false.
        listener?.onVisibilityChanged(visibility == View.VISIBLE)
    }
}
