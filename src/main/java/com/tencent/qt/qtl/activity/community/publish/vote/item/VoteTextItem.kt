/*
 * Binds a text vote whose option rows are added and removed at runtime. The rows in
 * llVoteTextContainer and the entries of votePublish.voteInfo are kept as parallel lists in the
 * same order. renumberOptions stores each row's position as a view tag, and the delete and text
 * listeners read that tag when they fire, so they follow a row after others are removed. Deleting
 * stops at two options, and the add button hides at six rows. Every change to the rows ends with
 * renumberOptions, which relabels the rows, refreshes the tags and copies each field's trimmed
 * text back into voteInfo.
 */
package com.tencent.qt.qtl.activity.community.publish.vote.item

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublishItem
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 文字投票
 */
class VoteTextItem(context: Context, val votePublish: VotePublish) : LegoItem(context) {
    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.lego_layout_vote_text
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        val etTitle = viewHolder.findView<EditText>(R.id.tv_vote_title)
        val llVoteTextContainer = viewHolder.findView<LinearLayout>(R.id.ll_vote_text_container)
        val llAddItem = viewHolder.findView<View>(R.id.ll_vote_item_add)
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

        // Clearing first stops a rebind from stacking duplicate rows; the rows are then rebuilt,
        // one per voteInfo entry.
        llVoteTextContainer.removeAllViews()
        for (i in votePublish.voteInfo.indices) {
            val optionContainer = LayoutInflater.from(context).inflate(R.layout.layout_vote_text_item, llVoteTextContainer, false)
            setupOptionItem(optionContainer as ViewGroup, i, llVoteTextContainer, llAddItem)
            llVoteTextContainer.addView(optionContainer)
        }
        updateAddButtonVisibility(llVoteTextContainer, llAddItem)

        llAddItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The new row's index equals the current row count, so 3 rows give index 3.
                // voteInfo is not extended yet, so setupOptionItem leaves the field empty, and the
                // entry appended next makes the two lists line up again.
                val index = llVoteTextContainer.childCount
                val optionContainer = LayoutInflater.from(context).inflate(R.layout.layout_vote_text_item, llVoteTextContainer, false)
                setupOptionItem(optionContainer as ViewGroup, index, llVoteTextContainer, llAddItem)
                votePublish.voteInfo.add(VotePublishItem())
                llVoteTextContainer.addView(optionContainer)
                updateAddButtonVisibility(llVoteTextContainer, llAddItem)
                renumberOptions(llVoteTextContainer)
            }
        })

        // This must run after the rows exist. It sets the index tags that the row listeners cast
        // to Int, and it needs voteInfo to have at least as many entries as there are rows.
        renumberOptions(llVoteTextContainer)
    }

    private fun updateAddButtonVisibility(container: ViewGroup, addButton: View) {
        // Hiding the button at six rows stops further additions through it; removing a row shows
        // it again.
        if (container.childCount == 6) {
            addButton.visibility = View.GONE
        } else {
            addButton.visibility = View.VISIBLE
        }
    }

    private fun renumberOptions(container: ViewGroup) {
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            val tvDesc = child.findViewById<TextView>(R.id.tv_desc)
            val etContent = child.findViewById<EditText>(R.id.tv_vote_text)

            tvDesc.text = "选项" + (i + 1) + "："
            child.setTag(R.id.tag_vote_option_index, i)
            etContent.setTag(R.id.tag_vote_option_index, i)
            etContent.setHint("不超过16个字")
            // Updates the model from the fields, so voteInfo matches the text on screen even after
            // rows shift.
            votePublish.voteInfo[i].option = etContent.text.toString().trim()
        }
    }



    private fun setupOptionItem(optionView: ViewGroup, index: Int, container: ViewGroup, addButton: View) {
        val etOption = optionView.findViewById<EditText>(R.id.tv_vote_text)
        val tvDelete = optionView.findViewById<View>(R.id.iv_vote_text_delete)
        val tvTextNum = optionView.findViewById<TextView>(R.id.text_num)

        tvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The minimum is checked against voteInfo, not the row count, which relies on both
                // having the same size.
                if (votePublish.voteInfo.size <= 2) {
                    ToastUtil.show("选项不能少于两个")
                    return
                }

                // The position comes from the tag, not the captured index, because deleting a row
                // above this one shifts it. Deleting row 0 of A, B, C leaves B and C tagged 0 and
                // 1 after renumbering.
                val pos = optionView.getTag(R.id.tag_vote_option_index) as Int
                if (pos < container.childCount) {
                    container.removeViewAt(pos)
                }

                if (pos < votePublish.voteInfo.size) {
                    votePublish.voteInfo.removeAt(pos)
                }

                renumberOptions(container)
                updateAddButtonVisibility(container, addButton)
            }
        })

        optionView.setOnClickListener(TextFocusClickListener(etOption))

        if (index < votePublish.voteInfo.size) {
            etOption.setText(votePublish.voteInfo[index].option)
        }

        etOption.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reading the tag on each edit sends the text to the row's current position, not
                // the position it had when created.
                val pos = etOption.getTag(R.id.tag_vote_option_index) as Int
                if (pos < votePublish.voteInfo.size) {
                    votePublish.voteInfo[pos].option = s.toString().trim()
                }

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

    }

}
