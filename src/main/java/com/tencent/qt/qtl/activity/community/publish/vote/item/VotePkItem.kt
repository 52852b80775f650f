/*
 * Binds a two-option PK vote: a title field and two fixed option rows, each copying its trimmed
 * text into votePublish as the user types. The options map by position to entries 0 and 1 of
 * votePublish.voteInfo. A row whose entry does not exist starts empty, and its edits are not
 * stored. Each option also shows a live character count against a limit of 16.
 */
package com.tencent.qt.qtl.activity.community.publish.vote.item

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish

/**
 * pk投票
 */
class VotePkItem(context: Context, val votePublish: VotePublish) : LegoItem(context) {
    override fun getLayoutId(): Int {
        return R.layout.lego_layout_vote_pk
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        val etTitle = viewHolder.findView<EditText>(R.id.tv_pk_title)
        // The text is set before the watcher is attached, so filling the field from the model does
        // not trigger a write-back.
        etTitle.setText(votePublish.title)
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                votePublish.title = s.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        val option1Container = viewHolder.findView<ViewGroup>(R.id.pk_1)
        bindOptionView(option1Container, 0)

        val option2Container = viewHolder.findView<ViewGroup>(R.id.pk_2)
        bindOptionView(option2Container, 1)
    }

    private fun bindOptionView(container: ViewGroup, index: Int) {
        val tvDesc = container.findViewById<TextView>(R.id.tv_desc)
        val etContent = container.findViewById<EditText>(R.id.tv_pk_text)
        val tvTextNum = container.findViewById<TextView>(R.id.text_num)
        // index is zero-based, so the labels read 选项1 and 选项2.
        tvDesc.text = "选项" + (index + 1) + "："
        etContent.setHint("不超过16个字")
        if (index < votePublish.voteInfo.size) {
            etContent.setText(votePublish.voteInfo[index].option)
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (index < votePublish.voteInfo.size) {
                    votePublish.voteInfo[index].option = s.toString().trim()
                }

                // The counter uses the untrimmed length: " ab " shows 4/16 while "ab" is stored.
                // The counter is hidden when the field is empty.
                if (s.isNullOrEmpty()) {
                    tvTextNum.visibility = View.GONE
                } else {
                    tvTextNum.visibility = View.VISIBLE
                    tvTextNum.text = s.length.toString() + "/16"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // A tap anywhere on the row is passed to TextFocusClickListener along with this row's
        // field.
        container.setOnClickListener(TextFocusClickListener(etContent))
    }

    companion object {
    }
}
