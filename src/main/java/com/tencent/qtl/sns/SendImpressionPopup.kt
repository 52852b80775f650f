/*
 * Builds a centred popup that lists impression gifts for one user, with the viewer's coin balance
 * and a link about getting coins. The constructor builds everything, and show() dims the activity
 * and displays the popup. Every dismissal restores the window through the dismiss listener. Each
 * row's send button posts a SendImpressionGiftProtocol for that gift to uuid. On success the popup
 * closes, SendListener gets the gift id and a givegift event is traced; on failure the error is
 * toasted and the popup closes.
 */
package com.tencent.qtl.sns

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qtl.sns.proto.HomeImpressionData
import com.tencent.qtl.sns.proto.HomeImpressionItem
import com.tencent.qtl.sns.proto.SendImpressionGiftProtocol
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.toast.ToastUtil

class SendImpressionPopup(private val activity: Activity, private val uuid: String, homeImpressionData: HomeImpressionData, private val listener: SendListener?) {

    private var contentView: View? = null
    private var popupWindow: PopupWindow? = null
    private var impressionList: RecyclerView? = null
    private val data: HomeImpressionData

    init {
        // data must be set before initViews(), which reads its list, asset, title and link.
        this.data = homeImpressionData
        this.initViews()
    }

    private fun initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.user_info_send_impression, null)

        val width = ConvertUtils.dp2px(300f)
        // Fixed 300dp width converted to pixels; the height follows the content.
        popupWindow = PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.isFocusable = true
        // With focus and outside touches enabled, tapping outside dismisses the popup, which then
        // runs restoreWindowAlpha.
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setOnDismissListener { restoreWindowAlpha() }
        popupWindow!!.animationStyle = R.style.data_security_grant_popwindow_style

        impressionList = contentView!!.findViewById(R.id.impression_send_list)

        val impressionItems = data.list

        val adapter = ImpressionAdapter(impressionItems, popupWindow!!, activity, uuid, listener)
        impressionList?.layoutManager = LinearLayoutManager(activity)
        impressionList?.adapter = adapter

        val assets = contentView!!.findViewById<TextView?>(R.id.tv_asset)
        assets?.text = "" + data.asset

        val menbi_title = contentView!!.findViewById<TextView?>(R.id.tv_get_mentbi)
        // Falls back to the built-in prompt when the server gives no title.
        menbi_title?.text = data.mengbi_title?: "如何获取萌币？"

        menbi_title?.setOnClickListener { v: View? -> ActivityRouteManager.getInstance().jump(v!!.context,
                data.mengbi_intent) }
    }

    /**
     * Undoes the dimming from show(). It runs on every dismissal, whether from an outside tap or a
     * send result.
     */
    private fun restoreWindowAlpha() {
        val lp = activity.window.attributes
        lp.alpha = 1.0f //透明度取值为0.0-1.0之间.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    fun show() {
        // Does nothing while already showing, so repeated calls cannot show the popup twice.
        if (popupWindow != null && !popupWindow!!.isShowing) {
            val context: Context? = contentView!!.context
            // contentView was inflated from the activity, so its context is that Activity, whose
            // window gets dimmed.
            if(context != null && context is Activity) {
                val lp = context.window.attributes
                // Half alpha plus FLAG_DIM_BEHIND darkens the screen behind the popup until
                // restoreWindowAlpha runs.
                lp.alpha = 0.5f
                context.window.attributes = lp
                context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                popupWindow!!.showAtLocation(context.window.decorView, Gravity.CENTER, 0, 0)
            }
        }
    }

    interface SendListener {
        fun onSent(impressionID: String?)
    }

    class ImpressionAdapter(private val items: List<HomeImpressionItem>?, private val popupWindow: PopupWindow, private val activity: Activity, private val uuid: String, private val listener: SendListener?) : RecyclerView.Adapter<ImpressionAdapter.ImpressionViewHolder>() {

        override fun onBindViewHolder(holder: ImpressionViewHolder, position: Int) {
            if (CollectionUtils.isNotEmpty(this.items)) {
                val impressionItem = items!![position]
                if (null != impressionItem) {
                    holder.nameView.text = impressionItem.name
                    holder.descView.text = "" + impressionItem.price
                    ImageLoader3.load(holder.avatarView.context, impressionItem.image, holder.avatarView, R.drawable.default_small_l_black)

                    // A new listener on each bind ties the button to the gift now shown in this
                    // holder, so recycled rows send the right gift.
                    holder.sendView.setOnClickListener(SendClickListener(impressionItem))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImpressionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.user_info_send_impression_item, parent, false)
            return ImpressionViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list shows zero rows.
            return if (null != items) items.size else 0
        }

        private inner class SendClickListener internal constructor(private val item: HomeImpressionItem) : View.OnClickListener {

            override fun onClick(v: View) {
                // A gift without an id just closes the popup and sends nothing.
                if (TextUtils.isEmpty(item.id)) {
                    popupWindow.dismiss()
                } else {
                    // Sends a count of one of this gift to the profile owner uuid.
                    val protocol = SendImpressionGiftProtocol(uuid, item.id!!, 1)
                    protocol.post(activity, object : BaseProtocol.ProtocolCallback<Int> {
                        override fun onSuccess(t: Int, retCode: Boolean) {
                            ToastUtil.show("")
                            popupWindow.dismiss()
                            listener?.onSent(item.id)
                            // The event records the receiver uuid under goat, the gift id under
                            // type and the price under coins.
                            MtaHelper.build("givegift").prop("goat", "" + uuid).prop("type", "" + item.id)
                                .prop("coins", "" + item.price).traceEvent()
                        }

                        override fun onFail(errCode: Int, errMsg: String?) {
                            // The server's message is shown when present; the popup closes either
                            // way, so a retry needs a new show().
                            ToastUtil.show(if (TextUtils.isEmpty(errMsg)) "" else errMsg)
                            popupWindow.dismiss()
                        }
                    })
                }
            }
        }

        /**
         * Looks up each row's views once per holder, so binding only sets their contents.
         */
        class ImpressionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val nameView: TextView = itemView.findViewById(R.id.tv_name)
            internal val descView: TextView = itemView.findViewById(R.id.tv_menbi_desc)
            internal val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
            internal val sendView: TextView = itemView.findViewById(R.id.tv_send)
        }
    }
}
