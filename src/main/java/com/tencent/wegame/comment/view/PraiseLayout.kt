/*
 * Shows a like (praise) icon, a frame animation and a count for one CommentEntity, and sends a
 * praise or un-praise request when tapped. Construction reads XML attributes in initAttrs,
 * inflates a left-to-right or right-to-left layout and sizes the children. bindComment stores the
 * entity, refreshes the selected state and count, and installs a click listener that calls
 * doPraise and then adjusts the entity's item fields. doPraise uses praiseInFlight to allow one
 * pending request per view, updates the entity, rebinds, animates and reports. While the view is
 * attached it is registered with EventCenter, so onCommentPraiseChanged can apply praise changes
 * from other contexts.
 */
package com.tencent.wegame.comment.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.app.base.praise.PraiseDrawableProvider
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.report.CommentListReporter
import com.tencent.wegame.comment.defaultimpl.CommentActionHandler
import com.tencent.wegame.comment.utils.CountFormatter
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 点赞布局
 * 外观设计支持从左到右和从右到左布局
 */
class PraiseLayout : FrameLayout {

    companion object {
        private const val TAG = "PraiseLayout"
    }

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    /**
     * Property initializers run after the super call and before each constructor body, so these
     * sizes (21dp on PC, 18dp otherwise) are ready when initAttrs uses them as defaults.
     */
    private val thumbSize = if (AppConfig.isPC()) SizeUtils.dp2px(21F) else SizeUtils.dp2px(18F)
    private val animSize = if (AppConfig.isPC()) SizeUtils.dp2px(21F) else SizeUtils.dp2px(18F)

    private lateinit var praiseArea: LinearLayout
    private lateinit var praiseIcon: ImageView
    private lateinit var praiseAnimation: ImageView
    private lateinit var numView: TextView

    private var comment: CommentEntity? = null
    /**
     * Set to true when a request starts and cleared only by the praise callback, so taps made
     * while a request is pending send nothing.
     */
    private val praiseInFlight = AtomicBoolean(false)
    private var enableAnim = true
    /**
     * Starts empty, so setPraiseType(null) or setPraiseType("") keeps the XML drawables until a
     * different type arrives.
     */
    private var praiseType = ""
    var scene = ""
    /**
     * Extra report properties, created on first use in doPraise; isPraised and emojeId are written
     * into the same object on each call.
     */
    var prop: Properties? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with the unregister in onDetachedFromWindow, so topic events
        // reach this view only while it is in a window.
        EventCenter.getInstance().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventCenter.getInstance().unregister(this)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // With no attribute set this returns before inflating or looking up any child view.
        if (attrs == null) {
            return
        }

        // 读取xml属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PraiseLayout)
        // Any value other than "rtl", including a missing one, selects the left-to-right layout.
        val contentOrientation = ta.getString(R.styleable.PraiseLayout_plContentOrientation) ?: "ltr"
        val thumbImgRes =
            ta.getResourceId(R.styleable.PraiseLayout_plPraiseImgSelector, R.drawable.comment_praise_solid_gray_selector)
        val animImgRes = ta.getResourceId(R.styleable.PraiseLayout_plPraiseAnim, R.drawable.anim_praise_in_list)
        enableAnim = ta.getBoolean(R.styleable.PraiseLayout_plEnableAnim, true)
        val thumbWidth = ta.getDimensionPixelSize(R.styleable.PraiseLayout_plThumbWidth, thumbSize)
        val thumbHeight = ta.getDimensionPixelSize(R.styleable.PraiseLayout_plThumbHeight, thumbSize)
        val animWidth = ta.getDimensionPixelSize(R.styleable.PraiseLayout_plAnimWidth, animSize)
        val animHeight = ta.getDimensionPixelSize(R.styleable.PraiseLayout_plAnimHeight, animSize)
        val numTextSize = ta.getDimensionPixelSize(R.styleable.PraiseLayout_plNumTextSize, 12)
        val numMargin = ta.getDimensionPixelSize(R.styleable.PraiseLayout_plNumMargin, 0)
        // Recycled only after every attribute has been read, because the TypedArray cannot be used
        // afterwards.
        ta.recycle()

        // 加载布局
        if (contentOrientation == "rtl") {
            inflate(context, R.layout.comment_item_praise_layout_rtl, this)
        } else {
            inflate(context, R.layout.comment_item_praise_layout, this)
        }
        praiseArea = findViewById(R.id.comment_item_praise_area)
        praiseIcon = findViewById(R.id.comment_item_zan_icon)
        praiseAnimation = findViewById(R.id.comment_item_iv_praise_anim)
        numView = findViewById(R.id.comment_item_praise_count)

        // 设置属性
        praiseIcon.layoutParams.apply {
            width = thumbWidth
            height = thumbHeight
            // Assigning the mutated params back makes the view take up the new size.
            praiseIcon.layoutParams = this
        }
        praiseIcon.setImageResource(thumbImgRes)

        praiseAnimation.layoutParams.apply {
            width = animWidth
            height = animHeight
            praiseAnimation.layoutParams = this
        }
        praiseAnimation.setImageResource(animImgRes)

        numView.textSize = numTextSize.toFloat()
        numView.layoutParams.apply {
            if (contentOrientation == "rtl") {
                (this as LinearLayout.LayoutParams).rightMargin = numMargin
            } else {
                (this as LinearLayout.LayoutParams).leftMargin = numMargin
            }
            numView.layoutParams = this
        }
    }

    /**
     * 通过设置不同的类型显示不同的点赞图标，和对应的动画效果
     * @param type
     */
    fun setPraiseType(type: String?) {
        // Null is treated the same as an empty type.
        val realType = type ?: ""
        // Skips reloading both drawables when the type has not changed.
        if (!TextUtils.equals(praiseType, realType)) {
            praiseIcon.setImageResource(PraiseDrawableProvider.getCommentPraiseDrawable(realType))
            praiseAnimation.setImageResource(PraiseDrawableProvider.getPraiseDrawable(realType))
            praiseType = realType
        }
    }

    /**
     * 播放点赞动画
     */
    private fun playPraiseAnimation() {
        val drawable = praiseAnimation.drawable
        // Requires the animation image to be an AnimationDrawable, as set in initAttrs or by
        // setPraiseType.
        val animDrawable = drawable as AnimationDrawable
        // Stopping and selecting frame 0 before start makes repeated praises replay from the first
        // frame; one-shot stops it on the last frame.
        animDrawable.stop()
        animDrawable.isOneShot = true
        animDrawable.selectDrawable(0)
        animDrawable.start()
        // The empty Animation works only as a one-second timer: its listener shows the animation
        // view and hides the icon, then swaps them back when it ends.
        val praiseAnim = object : Animation() {}.apply {
            duration = 1000
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    praiseAnimation.visibility = View.VISIBLE
                    praiseIcon.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    praiseAnimation.visibility = View.INVISIBLE
                    praiseIcon.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
        praiseAnimation.startAnimation(praiseAnim)
    }

    fun bindComment(comment: CommentEntity?, praiseEffect: ((Boolean) -> Unit)? = null) {
        // A null comment keeps the previous binding and click listener.
        if (comment == null) {
            return
        }

        this.comment = comment
        refresh()
        setOnClickListener {
            // 调用点赞服务
            if (comment.isSelfParaised) {
                doPraise(context, false, null, null, comment)
                comment.commentItem?.favour_stat = 0
                comment.replyItem?.favour_stat = 0
                // commentItem's favour_num is changed in place, while replyItem's nullable count
                // stays null if it was null.
                comment.commentItem?.apply { favour_num -= 1 }
                comment.replyItem?.favour_num = comment.replyItem?.favour_num?.minus(1)
                praiseEffect?.invoke(false)
            } else {
                doPraise(context, true, null, null, comment)
                comment.commentItem?.favour_stat = 1
                comment.replyItem?.favour_stat = 1
                comment.commentItem?.apply { favour_num += 1 }
                comment.replyItem?.favour_num = comment.replyItem?.favour_num?.plus(1)
                praiseEffect?.invoke(true)
            }
            Logger.d(TAG, "点击————是否是赞：${!comment.isSelfParaised}")
        }
    }

    /**
     * 刷新界面点赞状态
     */
    private fun refresh() {
        // The selected state switches the selector drawables on the icon and the count.
        if (comment?.isSelfParaised == true) {
            praiseIcon.isSelected = true
            numView.isSelected = true
        } else {
            praiseIcon.isSelected = false
            numView.isSelected = false
        }
        val paraisedCount = comment?.paraisedCount ?: 0
        // A count of zero or less hides the number, so 0 shows no text and 7 shows the formatted
        // "7".
        if (paraisedCount > 0) {
            numView.text = CountFormatter.format(comment?.paraisedCount ?: 0)
            numView.visibility = View.VISIBLE
        } else {
            numView.visibility = View.GONE
        }
    }

    /**
     * 发送点赞请求和数据
     * @param isPraised 是否点赞
     */
    private fun doPraise(
        context: Context,
        isPraised: Boolean,
        praisedTag: String?,
        emojiNo: String?,
        comment: CommentEntity
    ) {

        // Without a network only a toast is shown, and the entity is not changed here.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(R.string.comment_network_error_string)
            return
        }

        // compareAndSet lets only one caller move the flag from false to true, so a second tap
        // before the callback does nothing.
        if (praiseInFlight.compareAndSet(false, true)) {
            CommentActionHandler().praise(
                context,
                comment.appId,
                comment.topicId,
                comment.commentId,
                comment.commentUuid,
                isPraised,
                praisedTag,
                emojiNo,
                object : CommentActionHandler.PraiseCallback {
                    override fun onPraiseResult(success: Boolean) {
                        praiseInFlight.set(false)
                    }
                }
            )
            // The entity is updated before any result arrives: a count of 5 becomes 6 when
            // praising and 4 when un-praising.
            comment.isSelfParaised = isPraised
            comment.paraisedCount += if (comment.isSelfParaised) 1 else -1
            // Rebinding refreshes the icon and count from the updated entity and installs a new
            // click listener.
            bindComment(comment)
            // The animation plays only when praising and when plEnableAnim was not set to false.
            if (isPraised && enableAnim) {
                playPraiseAnimation()
            }
            if (prop == null) {
                prop = Properties()
            }
            prop?.setProperty("isPraised", isPraised.toString())
            if (!TextUtils.isEmpty(praisedTag)) {
                prop?.setProperty("emojeId", praisedTag)
            }
            // The report is sent with the shared prop, which now holds the latest isPraised value.
            CommentListReporter.report("62604", comment, prop)
        }
    }

    @TopicSubscribe(topic = "comment_praise_changed")
    fun onCommentPraiseChanged(args: Map<String, Any?>?) {
        try {
            // Any key that is missing or has the wrong type becomes null through the safe casts.
            val ctx = args?.get("context") as? Context
            val topicId = args?.get("topic_id") as? String
            val commentId = args?.get("comment_id") as? String

            // 不是自己的更新才同步
            val isNotSelfAction = (ctx != context)
            if (isNotSelfAction) {
                if (!topicId.isNullOrEmpty() && topicId == comment?.topicId) {
                    if (!commentId.isNullOrEmpty() && commentId == comment?.commentId) {
                        // A missing or non-Int favor_num counts as 0, and a missing is_favor
                        // counts as true.
                        val favorNum = (args?.get("favor_num") as? Int) ?: 0
                        val isFavor = (args?.get("is_favor") as? Boolean) ?: true
                        comment?.apply {
                            isSelfParaised = isFavor
                            // A positive count from the event replaces the local one; otherwise
                            // the count moves by one, so 3 with is_favor false becomes 2.
                            if (favorNum > 0) {
                                paraisedCount = favorNum.toInt()
                            } else {
                                paraisedCount += if (isSelfParaised) 1 else -1
                            }
                            refresh()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while handling the event is logged and not rethrown, so the event
            // dispatch continues.
            Logger.logException(e)
        }
    }
}
