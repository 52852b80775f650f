/*
 * Builds the styled text for a comment reply: an optional reply prefix, then a clickable user
 * name, then the content. Clicks on the name go to the listener's onUserClick and clicks on the
 * content go to onCommentClick. The content keeps its own ClickableSpans, and a content click span
 * is added over each range that RangeMerger.merge returns from the content indices and those
 * spans' ranges.
 */
package com.tencent.mlol.comment.reply

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.profile.user.entity.User
import com.blankj.utilcode.util.StringUtils

/**
 * 文件说明：评论回复内容构建
 */
internal class ReplyTextBuilder(private val context: Context, val onCommentEventListener: CommentTextListener) {
    /**
     * The string and colours are read once, when the builder is created, and shared by every span
     * it builds.
     */
    private val replyText = StringUtils.getString(R.string.comment_reply_text)
    private val replyFlagColor = context.resources.getColor(R.color.comment_reply_flag_text_color)
    private val usernamePressColor = context.resources.getColor(R.color.comment_username_press_color)
    private val transparentColor = context.resources.getColor(R.color.comment_transparent)
    private val contentPressColor = context.resources.getColor(R.color.comment_content_press_color)

    fun buildReplyText(
        user: User?,
        content: CharSequence,
        entity: ReplyCommentEntity?,
        withReplyFlag: Boolean
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        if (withReplyFlag) {
            ssb.append(replyText)
        }

        // A user span is always added; with a null user it shows the text "name" and clicking it
        // does nothing.
        ssb.append(buildUserSpan(user))
        ssb.append(buildContentSpans(content, entity))

        return ssb
    }


    private fun buildUserSpan(user: User?): SpannableString {
        val actClick = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = usernamePressColor
                ds.isUnderlineText = false
                ds.bgColor = transparentColor
            }

            override fun onClick(widget: View) {
                user?.let {
                    onCommentEventListener.onUserClick(widget, it.communityInfo.uuid)
                }
            }
        }

        val userName = user?.communityInfo?.name ?: "name"

        // The spaces and colon are inside the span, so for "Tom" the text " Tom: " has length 6
        // and the whole of 0..6 is clickable.
        val userRawText = " $userName: "
        val userSpan = SpannableString(userRawText)
        userSpan.setSpan(
            actClick,
            0,
            userRawText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return userSpan
    }


    fun buildContentSpans(content: CharSequence, entity: CommentEntity?): SpannableStringBuilder {
        // A local function rather than a single object, because setting the same span object again
        // moves it, and each range needs its own span.
        fun actClick() = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = contentPressColor
                ds.isUnderlineText = false
                ds.bgColor = transparentColor
            }

            override fun onClick(widget: View) {
                entity?.let { onCommentEventListener.onCommentClick(it) }
            }

        }

        // 评论内容部分
        val textBuilder = SpannableStringBuilder(content)

        // 取出原始评论中所有的span, 并分别获取起始结束位置
        val originSpans = textBuilder.getSpans(0, textBuilder.length, ClickableSpan::class.java)
        val sections = originSpans.map {
            val start = textBuilder.getSpanStart(it)
            val end = textBuilder.getSpanEnd(it)
            start to end
        }

        val contentIgnore = sections.map {
            // The end of a span is exclusive, so a span at 3..7 becomes the index range 3..6.
            it.first until it.second
        }

        // 合并在一个需要被忽略的区间
        val ignores = RangeMerger.merge(content.indices, contentIgnore)
        // 将点击效果应用到没有点击事件的部分
        ignores.forEach {
            // The inclusive end is turned back into an exclusive one, so 3..6 is set as 3..7.
            textBuilder.setSpan(actClick(), it.start, it.endInclusive + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return textBuilder
    }


}
