/*
 * Fills a season rating panel from the RateCommonStruct given at construction. The comment
 * parameter and rating info come through the setters and are read only at bind time, so they must
 * be set before binding for the panel to get them. Binding finds the panel, writes the title,
 * description, average and id, then passes the panel a separate copy of the struct.
 */
package com.tencent.sns.mval.comment

import com.tencent.lego.adapter.core.LegoItem

import com.tencent.lego.adapter.core.LegoViewHolder

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger2
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.score.CommonRatePanel
import com.tencent.mlol.score.RateCommonStruct
import com.tencent.qtl.sns.R
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

class SeasonRateItem(context: Context?, bean: RateCommonStruct?) : LegoItem(context) {

    companion object

    private var mCommentParam: CommentParam? = null
    private var rateInfo: CommentRateInfo? = null
    /**
     * Assigned only in onBindViewHolder; bindRateStruct runs after that assignment.
     */
    private lateinit var ratePanel: CommonRatePanel
    private var rateStruct: RateCommonStruct? = bean

    fun setRateInfo(rateInfo: CommentRateInfo?) {
        this.rateInfo = rateInfo
    }

    fun setCommentParam(
        param: CommentParam?) {
        this.mCommentParam = param
    }

    override fun getLayoutId(): Int {
        return R.layout.personal_comment_rate_lego
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        ratePanel = viewHolder.findViewById(R.id.personal_comment_rate_panel)
        var rateStruct = rateStruct
        bindRateStruct(rateStruct)
    }

    /**
     * A null struct leaves the panel as it was.
     */
    private fun bindRateStruct(rateStruct: RateCommonStruct?) {
        if (rateStruct == null) {
            return
        }
        val rate = rateStruct.myRate?.toDouble() ?: 0.0
        val rateRecordStr: String
        //title
        ratePanel.setTitle("赛季评分")
        ratePanel.setRateDes(rateStruct.scoreContent ?: "")
        // A null average shows an empty string; an average of 8.5 shows "8.5".
        rateRecordStr = rateStruct.average?.toString() ?: ""
        ratePanel.setRateStr(rateRecordStr)
        ratePanel.setRateId(rateStruct.rateId ?: "")

        //创建一个新的有完整数据的rateStruct
        try {
            // Serializing to JSON and parsing back gives the panel its own object, so later
            // changes to it do not reach rateStruct. Any failure is logged, and the panel keeps
            // only the text fields set above.
            val rateStructObj = GsonUtils.toJson(rateStruct)
            val orgRateStruct: RateCommonStruct = GsonUtils.fromJson(rateStructObj, RateCommonStruct::class.java)
            //评分按钮
            ratePanel.setRateData(0, orgRateStruct)
            ratePanel.setCommentRateInfo(mCommentParam, rateInfo)
        } catch (exception: Exception) {
            Logger2.e("MatchDetailInputHeadLego", "render fail, e: " + exception)
        }

        //评分前 评论检查
        ratePanel.setPreCheckListener { true }

    }


}
