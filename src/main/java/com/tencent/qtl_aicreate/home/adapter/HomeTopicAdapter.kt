/*
 * Lists topic titles on the home screen. Each item reports an exposure event when it is bound and
 * a click event when it is tapped, and the tap then opens the topic's detail page through the app
 * service. Every holder is given the adapter's data list when it is created and reads its item
 * from that list by position at bind time.
 */
package com.tencent.qtl_aicreate.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.AiCreate
import com.tencent.icreate.base.BaseRecyclerAdapter
import com.tencent.icreate.utils.Reporter
import com.tencent.qtl_aicreate.databinding.AicHomeTopicItemBinding
import com.tencent.qtl_aicreate.home.model.ShortTopic

class HomeTopicAdapter(private val context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ShortTopic>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AicHomeTopicItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return HomeTopicItemViewHolder(context, binding, data)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeTopicItemViewHolder -> {
                holder.bindPosition(position)
            }
        }
    }

    class HomeTopicItemViewHolder(private val mContext: Context?, private val binding: AicHomeTopicItemBinding, private val data: List<ShortTopic>) : RecyclerView.ViewHolder(binding.root) {

        fun bindPosition(position: Int) {
            val nowData = data[position]

            // Exposure is reported on every bind, so scrolling an item back into view reports it
            // again; a null orgId is sent as an empty string.
            Reporter.report("topic_expo", mapOf("topic_id" to (nowData.orgId ?: "")))

            binding.tvHomeTopic.text = nowData.topicTitle

            binding.tvHomeTopic.setOnClickListener {
                Reporter.report("topic_click", mapOf("topic_id" to (nowData.orgId ?: "")))

                if (mContext != null) {
                    AiCreate.appService.openQtlPage(
                        mContext,
                        "qtpage://topic_detail?topicId=${nowData.orgId}${if (!nowData.postId.isNullOrEmpty()) ("&postId=" + nowData.postId) else ""}"
                    )
                }
            }
        }
    }
}
