/*
 * Plays a surprise image animation when a sent chat message contains a configured trigger text. On
 * create it requests the room's word-bullet data, whose result holds both the surprise list and
 * the recommendation list. The recommendation list goes to the video controller when full screen
 * turns on. Sent messages arrive through the @Subscribe handler and are checked against the
 * surprise texts in list order. The first match loads its image, sizes the view in dp and attaches
 * an animation. Until the request succeeds, no message matches and full screen shows no list.
 */
package com.tencent.chat_room.slices

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.chat_room.R
import com.tencent.chat_room.event.SendMessageEvent
import com.tencent.chat_room.proto.SurpriseItemBean
import com.tencent.chat_room.proto.WordBulletRequest
import com.tencent.chat_room.proto.WordBulletWrapperBean
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import org.greenrobot.eventbus.Subscribe

class SurpriseSlice : BaseChatRoomSlice() {

    private var surpriseView: ImageView? = null

    /**
     * Stays null until the request succeeds. A failed request leaves it null, and nothing requests
     * it again.
     */
    var wordBullet: WordBulletWrapperBean? = null
        private set

    override fun onCreate() {
        super.onCreate()
        chatActivity?.run {
            requestWordBullet()
            stateModel?.isFullScreen?.observe(this, Observer {
                // Only a full-screen value of true with data already loaded shows the list. Data
                // that arrives later does not by itself trigger it.
                if (it == true && wordBullet != null) {
                    getSlice(VideoControllerSlice::class.java)?.getVideoController()?.run {
                        showRecList(wordBullet?.reclist, roomInfo?.vid)
                    }
                }
            })
            // If this view is missing, showSurprise does nothing.
            surpriseView = this.findViewById<View>(R.id.iv_chat_room_surprise) as? ImageView
        }
    }

    private fun requestWordBullet() {
        // A null roomId skips the request. The return inside let exits requestWordBullet when the
        // id is empty.
        roomInfo?.roomId?.let {
            if (TextUtils.isEmpty(it)) {
                return
            }
            WordBulletRequest(it).post(object : BaseProtocol.ProtocolCallback<WordBulletWrapperBean> {
                override fun onSuccess(result: WordBulletWrapperBean, code: Boolean) {
                    wordBullet = result
                }

                override fun onFail(errCode: Int, errMsg: String) {
                }
            })
        }
    }

    @Subscribe
    fun onSendMessageEvent(event: SendMessageEvent?) {
        event?.run {
            val msg = sendMessage
            matchSurprise(msg)
        }
    }

    private fun matchSurprise(msg: String) {
        wordBullet?.run {
            surpriselist?.apply {
                if (!CollectionUtils.isEmpty(this)) {
                    if (!TextUtils.isEmpty(msg)) {
                        var item: SurpriseItemBean? = null
                        // Only the first match is shown. Example: with texts ["ha", "haha"], the
                        // message "hahaha" matches "ha" and stops there.
                        for (index in indices) {
                            item = this[index]
                            // An empty surprise text is skipped, because every message contains
                            // the empty string and it would match everything.
                            if (!TextUtils.isEmpty(item.surprise_text) && msg.contains(item.surprise_text)) {
                                showSurprise(item)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showSurprise(item: SurpriseItemBean?) {
        if (item == null) {
            return
        }
        surpriseView?.let {
            val properties = SafeProperties().apply {
                setProperty("roomid", roomInfo?.roomId)
            }
            // The trace fires on each match, before the image has loaded.
            MtaHelper.traceEvent("61146", 3110, properties)
            ImageLoader3.load(getContext(), item.img_url, it)
            val layoutParams = it.layoutParams
            // Width and height in dp are converted to pixels before being applied to the view.
            layoutParams.height = ConvertUtils.dp2px(item.img_height)
            layoutParams.width = ConvertUtils.dp2px(item.img_width)
            it.layoutParams = layoutParams

            val animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_chat_room_surprse)
            it.animation = animation
            // The listener is attached after the animation is assigned to the view. It shows the
            // view when the animation starts and hides it when it ends.
            animation.setAnimationListener(SurpriseAnimationListener(it))
        }
    }

    /**
     * Ties the surprise view's visibility to the animation, so the view stays visible only while
     * the animation runs.
     */
    private class SurpriseAnimationListener constructor(private val imageView: ImageView) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
            imageView.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {
            imageView.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

}
