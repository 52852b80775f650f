/*
 * Shows a row of home-screen function entries built from a list of ActionResult records. The owner
 * replaces the list with setData and can set the click listener, span count and item width. The
 * listener is captured when each holder is created, so it has to be set before the RecyclerView
 * creates its first holders. On bind, a holder sets the item width and parses the entry's extra
 * JSON into ExtraData. It then shows either a bundled title and icon for local video or image
 * actions, or the parsed title and remote icon, and on click passes the action and parsed url to
 * the listener.
 */
package com.tencent.qtl_aicreate.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.utils.Reporter
import com.tencent.icreate.widget.imageloader.ImageLoader
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.databinding.ItemHomeTopFuncBinding
import com.tencent.qtl_aicreate.home.model.ActionResult
import com.tencent.qtl_aicreate.home.model.ExtraData
import com.tencent.videocut.utils.GsonUtils

class HomeTopFunctionAdapter : RecyclerView.Adapter<HomeTopFunctionAdapter.TopFunctionHolder>() {
    interface OnItemClickListener {
        fun onClick(type: String, url: String?)
    }

    private var itemClickListener: OnItemClickListener? = null
    /**
     * The adapter owns this list: setData copies into it and getData copies out of it, so callers
     * never hold it directly.
     */
    private val functionList = mutableListOf<ActionResult>()
    private var spanCount: Int = 2
    private var itemWidth: Int = 3
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopFunctionHolder {
        val binding = ItemHomeTopFuncBinding.inflate(LayoutInflater.from(parent.context))
        return TopFunctionHolder(binding, itemClickListener)
    }

    override fun onBindViewHolder(holder: TopFunctionHolder, position: Int) {
        holder.bind(functionList[position], spanCount, itemWidth)
    }

    override fun getItemCount(): Int {
        return functionList.size
    }

    fun setOnItemOnclickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * A null argument leaves the current items in place, while an empty list clears them; each
     * call redraws the whole list.
     */
    fun setData(templates: List<ActionResult>?) {
        if (templates != null) {
            functionList.clear()
            functionList.addAll(templates)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns a new list on each call, so changes made by the caller do not alter what is shown.
     */
    fun getData(): MutableList<ActionResult>  {
        val dataList = mutableListOf<ActionResult>()
        dataList.addAll(functionList)
        return dataList
    }

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    fun setItemWidth(itemWidth: Int) {
        this.itemWidth = itemWidth
    }

    class TopFunctionHolder(val binding: ItemHomeTopFuncBinding, val listener: OnItemClickListener?) : RecyclerView.ViewHolder(binding.root) {
        fun bind(actionResult: ActionResult, spanCount: Int, itemWidth: Int) {
            val llFunItem = binding.llFunItem
            // The width is written straight into the existing layout params and takes effect the
            // next time the view is laid out.
            llFunItem.layoutParams.width = itemWidth
            // Backslashes are stripped before parsing, so escaped quotes such as \" become plain
            // quotes; actionData may be null, which then gives a null url, title and icon.
            val actionData = GsonUtils.json2Obj(
                actionResult.extra.replace("\\", ""),
                ExtraData::class.java
            )
            binding.llFunItem.setOnClickListener {
                // The event name is the action plus a _click suffix, so an action named share
                // reports share_click.
                Reporter.report(String.format("%s_click", actionResult.action))
                listener?.onClick(actionResult.action, actionData?.url)
            }
            // Prefix matching means any action beginning with these strings, such as
            // edit_local_video_x, also gets the bundled title and icon.
            if (actionResult.action.startsWith("edit_local_video")) {
                binding.tvFunTitle.text = "发视频"
                binding.ivFunIcon.setImageResource(R.drawable.aic_ic_home_video)

            } else if (actionResult.action.startsWith("edit_local_image")) {
                binding.tvFunTitle.text = "发图文"
                binding.ivFunIcon.setImageResource(R.drawable.aic_ic_home_image)
            } else {
                binding.tvFunTitle.text = actionData?.title
                ImageLoader.with(binding.root.context).load(
                    actionData?.icon
                ).into(binding.ivFunIcon)
            }
        }


    }
}
