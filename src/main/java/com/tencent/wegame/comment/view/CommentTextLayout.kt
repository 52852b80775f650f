/*
 * Shows one comment's body: text with emotes, an attached picture with a GIF or long-picture tag,
 * a face image, a time and IP line, a vote tip, a state label and a checkout entry that opens a
 * route. The constructors inflate the layout and read attributes once: text size, text color,
 * whether the time is shown and whether collapsing is allowed. After that, a caller binds a
 * comment by calling the public setters. Each setter shows or hides its own child view, so every
 * setter needs calling on each bind to clear what the last comment left behind.
 */
package com.tencent.wegame.comment.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.emote.component.EmoteManager
import com.tencent.face.bean.Face
import com.tencent.face.ui.FacePreViewActivity
import com.tencent.face.utils.FaceTextParser
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.CommentPicClickListener
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity
import com.tencent.wgx.utils.BitmapUtils2
import com.tencent.zm.uploader.utils.CDNPictureUtils
import kotlinx.android.synthetic.main.comment_text_with_gif_view.view.*

class CommentTextLayout : FrameLayout {
    // Set only from xCommentShowTime (default false); when false, setTimeData keeps the time view
    // hidden.
    private var showTime = false
    private lateinit var contentPaint: TextPaint
    // Set from xCommentEnableCollapse (default true); when false, setMaxLine does nothing and the
    // layout's own line setting stays.
    private var enableCollapse = true

    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // In the layout editor preview nothing is inflated and contentPaint is left uninitialized.
        if (isInEditMode) {
            return
        }

        inflate(context, R.layout.comment_text_with_gif_view, this)

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CommentTextLayout)

            // A value of 0 stands for "attribute absent", so the layout's text size stays; an
            // explicit size of 0 cannot be applied.
            val xCommentTextSize = ta.getDimensionPixelSize(R.styleable.CommentTextLayout_xCommentTextSize, 0)
            if (xCommentTextSize != 0) {
                comment_text_trend_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, xCommentTextSize.toFloat())
            }

            // The same 0 check applies to color, so a fully transparent color (0) is treated as
            // absent.
            val xCommentTextColor = ta.getColor(R.styleable.CommentTextLayout_xCommentTextColor, 0)
            if (xCommentTextColor != 0) {
                comment_text_trend_content.setTextColor(xCommentTextColor)
            }

            showTime = ta.getBoolean(R.styleable.CommentTextLayout_xCommentShowTime, false)
            enableCollapse = ta.getBoolean(R.styleable.CommentTextLayout_xCommentEnableCollapse, true)

            // Recycled only after all values, booleans included, have been read.
            ta.recycle()
        }

        contentPaint = comment_text_trend_content.paint
    }

    fun getTextView(): TextView {
        return comment_text_trend_content
    }

    fun setMaxLine(maxLine: Int) {
        if (enableCollapse.not()) {
            return
        }

        comment_text_trend_content.setCollapsedLines(maxLine)
    }

    // A null text hides the content view and returns before setFace, so the face view keeps
    // whatever the previous bind set.
    fun setText(text: CharSequence?) {
        if (text == null) {
            comment_text_trend_content.visibility = View.GONE
            return
        } else {
            comment_text_trend_content.visibility = View.VISIBLE

            // The visible text is the filtered string. If filtering leaves it empty, only the text
            // view is hidden; the face is still parsed from the raw text below.
            val string = FaceTextParser.filter(text)
            if (string.isNullOrEmpty()) {
                comment_text_trend_content.visibility = View.GONE
            } else {
                comment_text_trend_content.visibility = View.VISIBLE
                // The emote parse result goes to setFullString, which the content view uses for
                // its collapsible text.
                val image = EmoteManager.getInstance().parse(string)
                comment_text_trend_content.setFullString(image)
            }
        }

        // The face is parsed from the unfiltered text, because the filtered string is the one
        // shown.
        setFace(FaceTextParser.parseFace(text.toString()))
    }

    fun setImg(picEntity: PicEntity?) {
        // A null newPicUrl is not caught here: null?.isEmpty() gives null, which is not true, so
        // the load branch runs.
        if (picEntity == null || picEntity.newPicUrl?.isEmpty() == true) {
            comment_text_img.visibility = View.GONE
            comment_item_pic_gif_tag.visibility = View.GONE
        } else {
            comment_text_img.visibility = View.VISIBLE

            // The 480 variant is loaded first. For a GIF, a second load into the same view uses an
            // Original-size URL built from that 480 URL.
            val picUrl = CDNPictureUtils.buildPicUrl(picEntity.newPicUrl, CDNPictureUtils.PicSize._480)
            ImageLoader3.load(comment_text_img.context, picUrl, comment_text_img)
            if (picEntity.isGif == 1) {
                ImageLoader3.load(context, CDNPictureUtils.buildPicUrl(picUrl, CDNPictureUtils.PicSize.Original), comment_text_img)
            }
            // The click listener holds this entity, so each bind replaces the previous picture's
            // handler.
            comment_text_img.setOnClickListener(CommentPicClickListener(picEntity))

            // When isGif and isLongPic are both 1, the GIF tag wins.
            if (picEntity.isGif == 1) {
                comment_item_pic_gif_tag.text = "GIF"
                comment_item_pic_gif_tag.visibility = View.VISIBLE
            } else if (picEntity.isLongPic == 1) {
                comment_item_pic_gif_tag.text = "长图"
                comment_item_pic_gif_tag.visibility = View.VISIBLE
            } else {
                comment_item_pic_gif_tag.visibility = View.GONE
            }
        }
    }

    // Clicks set on this layout go to the text view only; the picture and face views have their
    // own listeners.
    override fun setOnClickListener(l: View.OnClickListener?) {
        comment_text_trend_content.setOnClickListener(l)
    }

    fun setBottomContainerVisible(show: Boolean) {
        comment_text_bottom_container.setVisibleOrGone(show)
    }

    fun setTimeData(time: Long?, ipAddress: String?) {
        // Hidden first, so when showTime is false the view stays hidden even if an earlier bind
        // showed it.
        comment_text_time.visibility = View.GONE

        if (!showTime) {
            return
        }

        comment_text_time.setData(time, ipAddress)
        comment_text_time.visibility = View.VISIBLE
    }

    fun setVoteInfo(url: String?) {
        if (url == null || url.isEmpty()) {
            iv_vote_info_tip.setVisibleOrGone(false)
            return
        } else {
            iv_vote_info_tip.setVisibleOrGone(true)
        }

        // The load is asynchronous; if the view is reused before it finishes, a bitmap for an
        // older url can still arrive here.
        ImageLoader3.loadBitmap(context, url, object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // The view's width and height come from the scaled size of the bitmap (index 0 and
                // index 1) and are written straight into its layout params.
                val wh = BitmapUtils2.getScaledSize(bitmap, 3)
                iv_vote_info_tip.layoutParams.width = wh[0]
                iv_vote_info_tip.layoutParams.height = wh[1]
                iv_vote_info_tip.setImageBitmap(bitmap)
            }
        })
    }

    fun setStateContent(stateContent: String?) {
        if (stateContent == null || stateContent.isEmpty()) {
            comment_item_state_text.setVisibleOrGone(false)
            return
        } else {
            comment_item_state_text.setVisibleOrGone(true)
        }

        comment_item_state_text.text = stateContent
    }

    fun setCheckoutEntry(text: CharSequence?, scheme: String?, commentId: String?, comment: CommentEntity?) {
        // Needs both non-empty text and a non-empty scheme; otherwise the entry is hidden and gets
        // no click handler.
        if (text == null || text.isEmpty() || scheme.isNullOrEmpty()) {
            comment_checkout_entry.visibility = View.GONE
            return
        }

        comment_checkout_entry.visibility = View.VISIBLE
        comment_checkout_entry.text = text

        // appId falls back to "1" when the comment or its appId is null, and dialog_right_show is
        // always "1".
        val target = Uri.parse(scheme)
            .buildUpon()
            .appendQueryParameter("appId", comment?.appId?.toString() ?:"1")
            .appendQueryParameter("replyCommentId", commentId)
            .appendQueryParameter("dialog_right_show", "1")
            .build()

        // The route opens with the built URI, and the parent comment is passed as a Parcelable in
        // the Bundle.
        comment_checkout_entry.setOnClickListener {
            ActivityRouteManager.getInstance().jump(
                context,
                target.toString(), Bundle().apply {
                    putParcelable("parentComment", comment)
                })
        }
    }

    private fun setFace(face: Face?) {
        if (face != null) {
            comment_text_face_img.visibility = View.VISIBLE
            // The placeholder is set before the asynchronous load, so a reused view does not show
            // the previous face while loading.
            comment_text_face_img.setImageDrawable(resources.getDrawable(R.drawable.default_l_light))
            val picUrl = face.faceUrl
            ImageLoader3.load(context, picUrl, comment_text_face_img)

            comment_text_face_img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener captures this face, so a preview opens the face bound at the
                    // time of the click.
                    FacePreViewActivity.launch(context, face)
                }
            })
        } else {
            comment_text_face_img.visibility = View.GONE
        }
    }

    // Forwards to the content view, for example for link clicks inside spans.
    fun setMovementMethod(movement: MovementMethod?) {
        comment_text_trend_content.movementMethod = movement
    }

    // Only the text view receives the touch listener, not the whole layout.
    override fun setOnTouchListener(listener: View.OnTouchListener) {
        comment_text_trend_content.setOnTouchListener(listener)
    }
}
