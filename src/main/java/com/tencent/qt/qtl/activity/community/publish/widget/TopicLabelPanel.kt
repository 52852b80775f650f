/*
 * Manages the topic labels for a post being published: at most one super topic, shown as a single
 * chip in a horizontal RecyclerView, and plain topics, which are only kept in a list.
 * showTopicLabel routes each label by is_super. A value of 1 replaces selectedLabel and rebuilds
 * the adapter with one LabelItem. Any other value is appended to labels. getAllLabels merges both,
 * super topic first. The chip's delete button clears the adapter and selectedLabel and hides the
 * list, so the super topic drops out of getAllLabels.
 */
package com.tencent.qt.qtl.activity.community.publish.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoAdapter
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo
import com.tencent.wgx.utils.BitmapUtils2

@SuppressLint("SetTextI18n")
class TopicLabelPanel(private val activity: Activity) {

    /** 超话 */
    var selectedLabel: TopicLabelInfo? = null

    /** 其它标签 */
    private val labels = mutableListOf<TopicLabelInfo>()

    /**
     * The activity must already contain super_topic_recycler when the panel is built, because the
     * init blocks below use this view at once.
     */
    private val recyclerView = activity.findViewById<RecyclerView>(R.id.super_topic_recycler)

    init {
        recyclerView.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
    }

    private val adapter = LegoAdapter(activity)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block has to
     * stay below the adapter declaration.
     */
    init {
        recyclerView.adapter = adapter
    }

    /**
     * Builds a fresh list on each call, so callers can't change the panel's state through it. For
     * example, a super topic A with labels [B, C] gives [A, B, C], and with no super topic it
     * gives [B, C].
     */
    fun getAllLabels(): List<TopicLabelInfo> {
        val list = mutableListOf<TopicLabelInfo>()
        selectedLabel?.let { list.add(it) }
        list.addAll(labels)
        return list
    }

    fun showTopicLabel(topicInfo: TopicLabelInfo) {
        if (topicInfo.is_super == 1) {
            // 超话
            selectedLabel = topicInfo
            recyclerView.visibility = View.VISIBLE
            // Clearing before adding keeps exactly one chip, so a second super topic replaces the
            // first one on screen and in selectedLabel.
            adapter.clear()
            adapter.addItem(LabelItem(activity, topicInfo))
            adapter.notifyDataSetChanged()
        } else {
            // 普通话题
            labels.add(topicInfo)
        }
    }

    /**
     * Removes the first equal entry from the plain labels only; the super topic is cleared only
     * through the chip's delete button.
     */
    fun removeLabel(topicInfo: TopicLabelInfo) {
        labels.remove(topicInfo)
    }

    /**
     * Binds the one super-topic chip: the name, its color, an optional game icon and a delete
     * button.
     */
    inner class LabelItem(context: Context, bean: TopicLabelInfo?) : BaseBeanItem<TopicLabelInfo>(context, bean) {
        override fun getLayoutId() = R.layout.layout_publish_label_item

        override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
            val labelView = viewHolder.findView(R.id.tv_label_title) as TextView
            // 超话支持两种格式：#超话# 和 超话
            val labelName = bean!!.labelname
            // A name such as "#abc" is shown as is, while "abc" becomes "#abc#".
            if (labelName != null && labelName.startsWith("#")) {
                labelView.text = bean!!.labelname
            } else {
                labelView.text = "#${bean!!.labelname}#"
            }
            // A non-empty title_color goes through Color.parseColor, which throws on strings it
            // can't parse; an empty one falls back to a fixed opaque color. The Long literal needs
            // toInt because setTextColor takes an Int.
            if (!TextUtils.isEmpty(bean!!.title_color)) {
                labelView.setTextColor(Color.parseColor(bean!!.title_color))
            } else {
                labelView.setTextColor(0xFF757E7F.toInt())
            }
            val iconView = viewHolder.findView(R.id.iv_label_icon) as ImageView
            if (TextUtils.isEmpty(bean!!.game_icon)) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                ImageLoader3.loadBitmap(context, bean!!.game_icon, LabelIconTarget(iconView))
            }
            viewHolder.findView<View>(R.id.iv_delete).setOnClickListener(LabelDeleteListener(position))
        }

        /**
         * Receives the bitmap from ImageLoader3. onLoadCleared leaves the view as it is, so the
         * last bitmap stays shown.
         */
        private inner class LabelIconTarget(private val iconView: ImageView) : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                applyIcon(resource, transition)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // do nothing
            }

            private fun applyIcon(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // getScaledSize returns a two-element array, and its width and height are written
                // into the icon's existing layout params.
                val size = BitmapUtils2.getScaledSize(resource, 2)
                val params = iconView.layoutParams
                params.width = size[0]
                params.height = size[1]
                iconView.setImageBitmap(resource)
            }
        }

        /**
         * Holds the adapter position from bind time. After removing that item it also clears the
         * adapter and resets selectedLabel.
         */
        private inner class LabelDeleteListener(private val position: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                adapter.removeItem(position)
                adapter.clear()
                selectedLabel = null
                recyclerView.visibility = View.GONE
            }
        }
    }
}
