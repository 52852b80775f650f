package com.tencent.qt.qtl.activity.community.publish.vote

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.community.R
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.page.activity.title.TitleBar
import com.tencent.lego.adapter.core.LegoAdapter
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublishItem
import com.tencent.qt.qtl.activity.community.publish.vote.item.VoteAttributeItem
import com.tencent.qt.qtl.activity.community.publish.vote.item.VoteTextItem

/**
 * Edits the text vote of a post being written: its title, options and end date. VotePanel opens it
 * with the vote as JSON in "vote_info"; the edited vote goes back to the publish page the same way.
 */
@TitleBar(needBack = true)
open class VoteEditActivity : LolActivity() {
    protected lateinit var votePublish: VotePublish

    override fun getLayoutId(): Int = R.layout.community8_vote_edit

    override fun onCreate() {
        val voteJson = intent.getStringExtra("vote_info")
        votePublish = if (voteJson.isNullOrEmpty()) newVote() else GsonUtils.fromJson(voteJson, VotePublish::class.java)
        val list = findViewById<RecyclerView>(R.id.vote_edit_list)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = LegoAdapter(this)
        adapter.addItems(items())
        list.adapter = adapter
        addRightButton("完成") {
            setResult(RESULT_OK, Intent().putExtra("vote_info", GsonUtils.toJson(votePublish)))
            finish()
        }
    }

    /** A new vote starts with two empty options, the fewest a vote keeps. */
    protected open fun newVote(): VotePublish = VotePublish().apply {
        voteInfo.add(VotePublishItem())
        voteInfo.add(VotePublishItem())
    }

    protected open fun items(): List<LegoItem> = listOf(VoteTextItem(this, votePublish), VoteAttributeItem(this, votePublish))
}
