/*
 * Shows one news item from the map as a full-width dialog pinned to the bottom of the screen, with
 * author, cover, like count and links, and lets the user like or unlike it. setData binds the
 * views and the click handlers to a given NewsInfo. The like handler calls switchPraise, which
 * posts a request and, on success, updates that same NewsInfo object's count and status, refreshes
 * the views and, for a new like, runs animPraise. Call setData before any like click, because each
 * handler works on the news object passed to setData.
 */
package com.tencent.mlol.agame.map

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.map.protocol.NewsInfo
import com.tencent.mlol.agame.map.protocol.UserLikeRequest
import com.tencent.mlol.agame.map.protocol.UserLikeResult
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.format.CountFormatter
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 视频弹窗
 */
class MapLocationVideoDialog(context: Context) : Dialog(context, R.style.MapLocationDialog) {

    /**
     * Touching outside does not cancel the dialog. FLAG_NOT_TOUCH_MODAL passes touches outside its
     * window to the windows behind, so the screen underneath stays usable while the dialog is
     * open.
     */
    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_map_location_video)

        // bottom 显示
        window?.run {
            val attr = attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attr.gravity = Gravity.BOTTOM
            // OR-ing keeps the flags the window already had instead of replacing them.
            attr.flags = attr.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            // The changed params are assigned back so that the window applies them.
            attributes = attr
        }

        // close
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :SafeClickListener() {
            override fun onSafeClick(v: View) {
                dismiss()
            }
        })

    }

    /**
     * 设置数据
     */
    fun setData(news: NewsInfo?) {
        // A null item hides the whole bottom section. Click listeners from an earlier call stay
        // attached to the hidden views.
        if (news == null) {
            findViewById<FrameLayout>(R.id.ll_bottom_wrapper).visibility = View.GONE
            return
        }
        findViewById<FrameLayout>(R.id.ll_bottom_wrapper).visibility = View.VISIBLE
        // 标题
        findViewById<TextView>(R.id.tv_bottom_title).text = news.title
        // 头像
        ImageLoader3.load(context, news.head_url, findViewById<RoundedImageView>(R.id.iv_bottom_head), R.drawable.default_l_light)

        // 名字
        findViewById<TextView>(R.id.tv_bottom_name).text = news.author_name


        // 赞
        findViewById<ImageView>(R.id.iv_praise_image).visibility = View.VISIBLE
        // A praise_status of 1 means liked and is shown through the icon's selected state.
        findViewById<ImageView>(R.id.iv_praise_image).isSelected = news.praise_status == 1

        // A count of 0 or less hides the number instead of showing zero; a positive count is shown
        // through CountFormatter.
        if (news.praise_count > 0) {
            findViewById<TextView>(R.id.tv_bottom_num).text = CountFormatter.format(news.praise_count)
            findViewById<TextView>(R.id.tv_bottom_num).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_bottom_num).visibility = View.GONE
        }

        // The listener holds this news object, so calling setData again replaces it with the new
        // item.
        findViewById<LinearLayout>(R.id.ll_praise_container).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                switchPraise(news)
            }
        })

        // 视频
        if (news.is_video == 1) {

            // For video items, the duration and the play icon are shown, and the play icon opens
            // news.intent. This branch sets no listener on the cover image.
            findViewById<TextView>(R.id.tv_bottom_time).text = news.video_time
            findViewById<TextView>(R.id.tv_bottom_time).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.iv_player).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_player).setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    goBottomPlayer(news.intent)
                }
            })
        } else {
            // For non-video items, the time and the play icon are hidden, and tapping the cover
            // image opens news.intent instead.
            findViewById<TextView>(R.id.tv_bottom_time).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_player).visibility = View.GONE
            // 图片
            findViewById<RoundedImageView>(R.id.iv_bottom_img).setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    goBottomPlayer(news.intent)
                }
            })
        }
        // 封面图
        ImageLoader3.load(context, news.image_url, findViewById<RoundedImageView>(R.id.iv_bottom_img), R.drawable.default_l_light)

        // 了解更多
        findViewById<TextView>(R.id.tv_bottom_go).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                goBottomGoMore(news.intent_more)
            }
        })

        // The avatar gets a click target only when author_intent is non-empty; otherwise this call
        // attaches no listener to it.
        if (!news.author_intent.isNullOrEmpty()) {
            // 头像
            findViewById<RoundedImageView>(R.id.iv_bottom_head).setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    ActivityRouteManager.getInstance().jump(context, news.author_intent)
                }
            })
        }
    }

    /**
     * 点赞的处理方法
     */
    fun switchPraise(news: NewsInfo?) {
        // The network check runs first and shows a toast. A null item or an empty docid then
        // returns silently with no request.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showNetworkError()
            return
        }
        if (news == null) {
            return
        }
        if (news.docid.isNullOrEmpty()) return
        // The current state is captured before the request. The action argument is 1 when the item
        // is already liked and 2 otherwise, and the callback flips the state based on this
        // captured value.
        val praise = news.praise_status == 1
        // 点赞或取消点赞
        UserLikeRequest(news.type, news.docid, if (praise) 1 else 2, "").post(object : ProtocolCallback<Any?> {

            override fun onSuccess(o: Any?, isCache: Boolean) {
                handleResult(o as UserLikeResult?, isCache)
            }

            private fun handleResult(result: UserLikeResult?, isCache: Boolean) {
                // If the dialog was dismissed before the reply arrived, nothing is updated, not
                // even the news object.
                if (!isShowing) return
                // A null result leaves the count as it was, but the like state below still flips.
                if (result != null) {
                    news.praise_count = result.num
                    if (result.num > 0) {
                        findViewById<TextView>(R.id.tv_bottom_num).text = CountFormatter.format(result.num)
                        findViewById<TextView>(R.id.tv_bottom_num).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_bottom_num).visibility = View.GONE
                    }
                }
                // The state flips: for example, status 0 becomes 1, the icon turns selected and
                // the animation plays. Going from 1 to 0 plays no animation.
                news.praise_status = if (praise) 0 else 1
                findViewById<ImageView>(R.id.iv_praise_image).isSelected = news.praise_status == 1
                if (!praise) {
                    animPraise()
                }
            }

            // On failure, the state and the views stay unchanged and no message is shown.
            override fun onFail(errCode: Int, errMsg: String) {
            }

        })
    }

    /**
     * 播放点赞动画
     */
    private fun animPraise() {
        // The animation runs only if the overlay image holds an AnimationDrawable; otherwise only
        // the selected state changes.
        val drawable = findViewById<ImageView>(R.id.iv_praise_anim_image).drawable
        if (drawable is AnimationDrawable) {
            // One-shot, reset to frame 0, so that each new like replays the frames from the start.
            drawable.isOneShot = true
            drawable.selectDrawable(0)
            drawable.start()
            // PraiseAnimation adds nothing to Animation, so it only times the swap. For 1000 ms
            // the overlay is shown and the static icon hidden, then both are restored in
            // onAnimationEnd.
            val animation = PraiseAnimation()
            animation.duration = 1000
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<ImageView>(R.id.iv_praise_anim_image).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_praise_image).visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animation) {
                    findViewById<ImageView>(R.id.iv_praise_anim_image).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_praise_image).visibility = View.INVISIBLE
                }

            })
            findViewById<ImageView>(R.id.iv_praise_anim_image).startAnimation(animation)
        }
    }

    /**
     * A null or empty intent is ignored, so taps on items without a target do nothing.
     */
    private fun goBottomPlayer(intent: String?) {
        if (!intent.isNullOrEmpty()) {
            ActivityRouteManager.getInstance().jump(context, intent)
        }
    }

    /**
     * Same rule for the "more" link: a null or empty intentMore makes the tap do nothing.
     */
    private fun goBottomGoMore(intentMore: String?) {
        if (!intentMore.isNullOrEmpty()) {
            ActivityRouteManager.getInstance().jump(context, intentMore)
        }
    }
}
