/*
 * Shows a vote or PK attached to a post being published, using one of two card layouts found in
 * the activity. The constructor parses optional JSON into VotePublish and passes it to bindVote,
 * which is also the entry point for later updates. A non-PK vote fills voteLayout with one row per
 * option, a PK fills pkLayout with its first two options, and null hides both cards. Tapping a
 * card reopens the matching editor with the current data, and the delete buttons confirm first,
 * then clear voteData so getVoteData returns null.
 */
package com.tencent.qt.qtl.activity.community.publish.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.community.R
import com.tencent.qt.qtl.activity.community.publish.vote.PKEditActivity
import com.tencent.qt.qtl.activity.community.publish.vote.VoteEditActivity
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublishItem
import com.tencent.wgx.utils.dialog.DialogUtil

class VotePanel(val activity: Activity, voteJson: String?) {

    /**
     * Every view is looked up through safe calls, so a layout without these ids makes the bind
     * steps do nothing instead of failing.
     */
    private val voteLayout = activity.findViewById<ViewGroup>(R.id.vote_layout)
    private val voteItemContainer = voteLayout?.findViewById<LinearLayout>(R.id.vote_item_container)
    private val voteTitle = voteLayout?.findViewById<TextView>(R.id.title)
    private val voteDate = voteLayout?.findViewById<TextView>(R.id.date)
    private val voteDeleteButton = voteLayout?.findViewById<View>(R.id.delete)

    private val pkLayout = activity.findViewById<ViewGroup>(R.id.pk_layout)
    private val pkTitle = pkLayout?.findViewById<TextView>(R.id.title)
    private val pkDate = pkLayout?.findViewById<TextView>(R.id.date)
    private val pkOption1 = pkLayout?.findViewById<TextView>(R.id.pk_1)
    private val pkOption2 = pkLayout?.findViewById<TextView>(R.id.pk_2)
    private val pkDeleteButton = pkLayout?.findViewById<View>(R.id.delete)

    private var voteData: VotePublish? = null

    init {
        // ObjectUtils.isEmpty is true for null and "", so voteData is only parsed from non-empty
        // JSON; otherwise it stays null and both cards are hidden.
        if (!ObjectUtils.isEmpty(voteJson)) {
            voteData = GsonUtils.fromJson(voteJson!!, VotePublish::class.java)
        }
        this.bindVote(voteData)
    }

    /**
     * Replaces the current data and redraws; isPK decides which of the two cards is filled.
     */
    fun bindVote(vote: VotePublish?) {
        voteData = vote
        if (voteData != null) {
            if (isSingleVote()) {
                bindSingleVote()
            } else {
                bindPkVote()
            }
        } else {
            voteLayout?.visibility = View.GONE
            pkLayout?.visibility = View.GONE
        }
    }

    fun getVoteData(): VotePublish? {
        return voteData
    }

    private fun isSingleVote(): Boolean {
        voteData?.let {
            return !it.isPK()
        }
        return false
    }

    /**
     * Both editors get the data as JSON under "vote_info" with request code 12351, so the result
     * comes back to the activity's onActivityResult under that code.
     */
    private fun openEditor() {
        voteData?.let {
            if (it.isPK()) {
                val intent = Intent(activity, PKEditActivity::class.java)
                intent.putExtra("vote_info", GsonUtils.toJson(it))
                activity.startActivityForResult(intent, 12351)
            } else {
                val intent = Intent(activity, VoteEditActivity::class.java)
                intent.putExtra("vote_info", GsonUtils.toJson(it))
                activity.startActivityForResult(intent, 12351)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleVote() {
        voteLayout?.visibility = View.VISIBLE
        voteTitle?.text = voteData?.title
        voteDate?.text = "单选 | 截止时间 ${voteData?.endDate}"
        voteDeleteButton?.setOnClickListener(VoteDeleteListener())
        voteLayout?.setOnClickListener { openEditor() }
        // Removing the old rows first keeps a rebind from adding the options twice.
        voteItemContainer?.removeAllViews()
        val size = voteData?.voteInfo?.size ?: 0
        // Each row is 36dp tall, and every row after the first gets a 12dp top margin. For
        // example, three options take 3×36 + 2×12 = 132dp.
        for (i in 0 until size) {
            val item = voteData?.voteInfo?.get(i)
            // Null entries in voteInfo give no view and are skipped.
            val itemView = createOptionView(item)
            itemView?.apply {
                val itemParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36.0f))
                if (i > 0) {
                    itemParams.topMargin = SizeUtils.dp2px(12.0f)
                }
                voteItemContainer?.addView(itemView, itemParams)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindPkVote() {
        pkLayout?.visibility = View.VISIBLE
        pkTitle?.text = voteData?.title
        pkDate?.text = "单选 | 截止时间 ${voteData?.endDate}"
        pkDeleteButton?.setOnClickListener(PkDeleteListener())
        pkLayout?.setOnClickListener { openEditor() }
        // Expects voteInfo to hold at least two entries: index 0 and index 1 fill the two sides,
        // and any further entries are not shown.
        pkOption1?.text = voteData?.voteInfo?.get(0)?.option
        pkOption2?.text = voteData?.voteInfo?.get(1)?.option
    }

    private fun createOptionView(item: VotePublishItem?): View? {
        item ?: return null
        // Inflated without a parent, so the row's size comes from the params passed to addView in
        // bindSingleVote.
        val itemView = LayoutInflater.from(activity)
            .inflate(R.layout.ugc_publish_vote_item, null) as TextView
        itemView.text = item.option
        return itemView
    }

    private inner class VoteDeleteListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only the positive button clears the data; dismissing or cancelling keeps the vote.
            // voteData is the one field shared with the PK card, so clearing it here also empties
            // getVoteData.
            DialogUtil.showConfirmDialog(activity, null, "是否删除投票内容？", DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    voteData = null
                    voteLayout?.visibility = View.GONE
                }
            })
        }
    }

    private inner class PkDeleteListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Same confirmation flow as VoteDeleteListener, but it hides the PK card.
            DialogUtil.showConfirmDialog(activity, null, "是否删除PK内容？", DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    voteData = null
                    pkLayout?.visibility = View.GONE
                }
            })
        }
    }
}
