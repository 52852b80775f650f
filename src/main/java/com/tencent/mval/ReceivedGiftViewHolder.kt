/*
 * Renders one received gift as a list card and drives its accept, refuse and close actions. bind
 * fills the views from a ValReceivedGiftInfo and keeps that same object in giftInfo. While the
 * card is attached, a one-second tick on the main executor increments the object's server_ts and
 * redraws the countdown. The click listeners hold the same object, so their expiry checks see the
 * ticked time. Accept and refuse send GiftTakeProtocol, and results and the close button are
 * announced through EventCenter, which the holder is registered with only while attached.
 */
package com.tencent.mval

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.kit.eventcenter.EventCenter
import com.bumptech.glide.Glide
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.kit.imageloader.ImageUrlUtils
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.zone.main.R
import com.tencent.container.protocol.BaseProtocol

class ReceivedGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tipsView: TextView = itemView.findViewById(R.id.tips)
    private val countDownView: TextView = itemView.findViewById(R.id.count_down)
    private val smallImg: ImageView = itemView.findViewById(R.id.small_img)
    private val bigImg: ImageView = itemView.findViewById(R.id.big_img)
    private val qualityImg: ImageView = itemView.findViewById(R.id.quality)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val priceLayout: View = itemView.findViewById(R.id.price_layout)
    private val priceView: TextView = itemView.findViewById(R.id.price)
    private val avatarView: RoundedImageView = itemView.findViewById(R.id.avatar)
    private val nickView: TextView = itemView.findViewById(R.id.nick)
    private val bottomTipsView: TextView = itemView.findViewById(R.id.bottom_tips)
    private val refuseView: TextView = itemView.findViewById(R.id.refuse)
    private val acceptView: TextView = itemView.findViewById(R.id.accept)
    private val closeView: ImageView = itemView.findViewById(R.id.btn_close)

    /**
     * Same instance the click listeners hold; advanceCountDown mutates it in place, so passing
     * time needs no re-bind.
     */
    private var giftInfo: ValReceivedGiftInfo? = null
    /**
     * Ends the chain without rescheduling once the hosting Activity is destroyed; for a context
     * that is not an Activity only detach stops it.
     */
    private val updateTask: Runnable = Runnable {
        val activity = itemView.context as? Activity
        if (activity != null && activity.isDestroyed) {
            return@Runnable
        }
        advanceCountDown()
        schedulePeriodicUpdate()
    }

    /**
     * Attach and detach bracket both the EventCenter registration and the tick, so a recycled card
     * off screen stops ticking until attached again.
     */
    init {
        itemView.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {

                override fun onViewAttachedToWindow(v: View) {
                    EventCenter.getInstance().register(this@ReceivedGiftViewHolder)
                    schedulePeriodicUpdate()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    EventCenter.getInstance().unregister(this@ReceivedGiftViewHolder)
                    // Without this removal a detached card would keep re-posting itself every
                    // second.
                    ThreadManager.getInstance().getMainExecutor().remove(updateTask)
                }
            }
        )
    }

    /**
     * A null item clears giftInfo but leaves the views and the accept and refuse listeners of the
     * previous gift in place; only the close listener is replaced, and it then posts a null id.
     */
    fun bind(item: ValReceivedGiftInfo?) {
        this.giftInfo = item
        item?.let {
            tipsView.text = it.prompt
            // Initial countdown comes from the server's timestamps, not the device clock; later
            // ticks add one second to server_ts.
            countDownView.text = formatCountDown(it.server_ts, it.expire_ts)
            val qualityIcon = qualityIconRes(it.quality)
            if (qualityIcon != null) {
                qualityImg.visibility = View.VISIBLE
                qualityImg.setImageResource(qualityIcon)
            } else {
                qualityImg.visibility = View.GONE
            }
            nameView.text = it.gift_name
            if (it.price.isNullOrEmpty()) {
                priceLayout.visibility = View.GONE
            } else {
                priceLayout.visibility = View.VISIBLE
                priceView.text = it.price
            }
            nickView.text = it.sender_name
            ImageLoader3.load(itemView.context, it.sender_icon, avatarView, R.drawable.sns_default)
            if (it.bottom_prompt.isNullOrEmpty()) {
                bottomTipsView.visibility = View.GONE
            } else {
                bottomTipsView.visibility = View.VISIBLE
                bottomTipsView.text = it.bottom_prompt
            }
            // A value of 1 crops the icon to fill the large view, and any other value fits it
            // whole into the small one. The optional transforms give animated GIF and WebP frames
            // the same scaling.
            if (it.is_package == 1) {
                smallImg.visibility = View.GONE
                bigImg.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(ImageUrlUtils.prepareUrl(it.gift_icon))
                    .centerCrop()
                    .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(CenterCrop()))
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                    .into(bigImg)
            } else {
                smallImg.visibility = View.VISIBLE
                bigImg.visibility = View.GONE
                Glide.with(itemView.context)
                    .load(ImageUrlUtils.prepareUrl(it.gift_icon))
                    .fitCenter()
                    .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(FitCenter()))
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                    .into(smallImg)
            }
            // Listeners are rebuilt on every bind so a recycled holder acts on the gift it now
            // shows.
            refuseView.setOnClickListener(RefuseClickListener(it, this))
            acceptView.setOnClickListener(AcceptClickListener(it, this))
            // Restarts the tick a full second after the bind, replacing any pending one.
            schedulePeriodicUpdate()
        }
        closeView.setOnClickListener(CloseClickListener(item))
    }

    /**
     * Quality 1 to 5 picks a badge; any other value, including 0, hides it.
     */
    private fun qualityIconRes(quality: Int): Int? {
        return when(quality) {
            1 -> R.drawable.ic_val_goods_quality_1
            2 -> R.drawable.ic_val_goods_quality_2
            3 -> R.drawable.ic_val_goods_quality_3
            4 -> R.drawable.ic_val_goods_quality_4
            5 -> R.drawable.ic_val_goods_quality_5
            else -> null
        }
    }

    /**
     * Splits the remaining seconds into days, hours, minutes and seconds and appends the nonzero
     * numbers with nothing between them. With a day or more only days and hours count, so 90061 s
     * gives day 1 and hr 1, and its 1 min and 1 sec are ignored. Under a day, 3605 s gives hr 1
     * and sec 5, with the zero minutes skipped.
     */
    private fun formatCountDown(serverTs: Long, expireTs: Long): String {
        val totalSeconds = expireTs - serverTs
        // Expired or equal timestamps give an empty string, and the tick keeps writing it every
        // second after expiry.
        if (totalSeconds <= 0) {
            return ""
        }
        val sec = totalSeconds % 60 % 60
        val min = totalSeconds % 3600 / 60
        val hr = totalSeconds % 86400 / 3600
        val day = totalSeconds / 86400
        val stringBuilder = StringBuilder()
        if (day > 0) {
            stringBuilder.append("${day}")
            if (hr > 0) {
                stringBuilder.append("${hr}")
            }
        } else {
            if (hr > 0) {
                stringBuilder.append("${hr}")
            }
            if (min > 0) {
                stringBuilder.append("${min}")
            }
            if (sec > 0) {
                stringBuilder.append("${sec}")
            }
        }
        return stringBuilder.toString()
    }

    // Re-posts the one-second countdown tick, dropping any pending one first
    private fun schedulePeriodicUpdate() {
        ThreadManager.getInstance().getMainExecutor().remove(updateTask)
        ThreadManager.getInstance().getMainExecutor().executeDelayed(updateTask, 1000L)
    }

    private fun advanceCountDown() {
        giftInfo?.let {
            // Counting on the server clock keeps the countdown relative to the server's timestamp
            // rather than the device time.
            it.server_ts += 1
            countDownView.text = formatCountDown(it.server_ts, it.expire_ts)
        }
    }

    /**
     * Refusal takes two steps: this click checks expiry and asks for confirmation, and only
     * RefuseConfirmListener sends the request.
     */
    class RefuseClickListener(private val giftInfo: ValReceivedGiftInfo, private val holder: ReceivedGiftViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Uses the ticked server_ts, so a card that has counted down to zero is stopped here
            // without a request.
            if (giftInfo.expire_ts - giftInfo.server_ts <= 0) {
                ToastUtil.show("")
                return
            }
            DialogUtil.showConfirmDialog(
                holder.itemView.context,
                "",
                "请确认是否拒收礼物，在你选择拒收后 点卷将返还赠送人",
                "",
                "",
                RefuseConfirmListener(this)
            )
        }

        class RefuseConfirmListener(private val clickListener: RefuseClickListener) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Only the positive button sends the refusal; any other button just closes the
                // dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    GiftTakeProtocol(true, clickListener.giftInfo.gift_id, clickListener.giftInfo.scene).post(RefuseResultCallback(this))
                }
            }

            /**
             * On success the refused gift's id is posted on EventCenter; on failure the server
             * message is shown when present.
             */
            private class RefuseResultCallback(private val confirmListener: RefuseConfirmListener) : BaseProtocol.ProtocolCallback<Int?> {
                override fun onSuccess(t: Int?, reqMore: Boolean) {
                    EventCenter.getInstance().post("", confirmListener.clickListener.giftInfo.gift_id)
                    ToastUtil.show("")
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    ToastUtil.show(if (errMsg.isNullOrEmpty()) "" else errMsg)
                }
            }
        }
    }

    /**
     * Accepting sends the request at once, with no confirmation, after the same expiry check as
     * refusing.
     */
    class AcceptClickListener(private val giftInfo: ValReceivedGiftInfo, private val holder: ReceivedGiftViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (giftInfo.expire_ts - giftInfo.server_ts <= 0) {
                ToastUtil.show("")
                return
            }
            GiftTakeProtocol(false, giftInfo.gift_id, giftInfo.scene).post(AcceptResultCallback(this))
        }

        class AcceptResultCallback(private val clickListener: AcceptClickListener) : BaseProtocol.ProtocolCallback<Int?> {
            override fun onSuccess(t: Int?, reqMore: Boolean) {
                val context = clickListener.holder.itemView.context
                val activity = context as? Activity
                // The response can arrive after the screen is gone, so the alert is skipped for a
                // destroyed Activity.
                if (activity != null && activity.isDestroyed) {
                    return
                }
                // The alert names the sender and the gift; the removal event waits for its
                // positive button.
                DialogUtil.showAlert(
                    clickListener.holder.itemView.context,
                    "",
                    "你已成功解锁${clickListener.giftInfo.sender_name}${clickListener.giftInfo.gift_name}",
                    "",
                    AcceptDialogListener(this)
                )
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                ToastUtil.show(if (errMsg.isNullOrEmpty()) "" else errMsg)
            }

            class AcceptDialogListener(private val resultCallback: AcceptResultCallback) : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Posts the accepted gift's id under val_gift_remove_item; dismissing the
                        // alert any other way posts nothing.
                        EventCenter.getInstance().post("val_gift_remove_item", resultCallback.clickListener.giftInfo.gift_id)
                    }
                }
            }
        }
    }

    /**
     * Holds the possibly null gift from bind; with null, the close event carries a null id.
     */
    class CloseClickListener(private val giftInfo: ValReceivedGiftInfo?) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventCenter.getInstance().post("close_val_receive_gift", giftInfo?.gift_id)
        }
    }
}
