/*
 * Shows and edits the vote's end date as a yyyy-MM-dd string kept in votePublish.endDate. When
 * that field is empty, binding fills in now plus three days, so the click handler has a stored
 * date to parse for the picker. A tap hides the keyboard and opens a date picker dialog at the
 * bottom of the screen. Its callback rejects dates more than a day in the past; otherwise it
 * writes the chosen date to both the label and votePublish.
 */
package com.tencent.qt.qtl.activity.community.publish.vote.item

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish
import com.tencent.wgx.utils.toast.ToastUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 投票截至时间
 */
class VoteAttributeItem(context: Context, val votePublish: VotePublish) : LegoItem(context) {
    companion object {
        /**
         * This is 86,400,000 ms, and three days is 259,200,000, which still fits in an Int.
         */
        var oneDayMillis = 1000 * 60 * 60 * 24
            private set
        private var threeDaysMillis = oneDayMillis * 3
        /**
         * onClick parses endDate with this same pattern, so any endDate set elsewhere must use it
         * too.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    }

    override fun getLayoutId(): Int {
        return R.layout.lego_layout_vote_attribute
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        val tvEndDate = viewHolder.findView<TextView>(R.id.tv_vote_end_date)
        val endDateContainer = viewHolder.findView<LinearLayout>(R.id.ll_vote_end_date)
        endDateContainer.setOnClickListener(EndDateClickListener(this, tvEndDate))
        // The default is written back to votePublish, not only shown, so it is kept as the end
        // date and onClick has a date to parse.
        if (ObjectUtils.isEmpty(votePublish.endDate)) { //默认设置为当前时间+3天
            val dateStr = dateFormat.format(Date(System.currentTimeMillis() + threeDaysMillis))
            tvEndDate.text = dateStr
            votePublish.endDate = dateStr
        } else {
            tvEndDate.text = votePublish.endDate
        }
    }

    class EndDateClickListener(private val item: VoteAttributeItem,
                               private val endDateView: TextView) : View.OnClickListener {

        class EndDatePickListener(private val listener: EndDateClickListener) : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // Today is allowed. With now at 10:00 on the 5th, a pick of 00:00 on the 5th gives
                // 00:00 on the 6th, which is not earlier than now, so it is kept; 00:00 on the 4th
                // is rejected.
                if (date.time + oneDayMillis < System.currentTimeMillis()) {
                    ToastUtil.show("不能设置过去的时间")
                } else {
                    val dateStr = dateFormat.format(date)
                    listener.endDateView.text = dateStr
                    listener.item.votePublish.endDate = dateStr
                }
            }
        }

        override fun onClick(v: View?) {
            // The item must have been built with an Activity context, or this cast throws.
            val activity = item.context as Activity
            KeyboardUtils.hideSoftInput(activity)
            val calendar = Calendar.getInstance()
            // Seeds the picker with the current end date, which onBindViewHolder has already set.
            calendar.time = dateFormat.parse(item.votePublish.endDate)
            val pvTime = TimePickerBuilder(activity, EndDatePickListener(this)).setDate(calendar).isDialog(true).build()
            val frameLayout = pvTime.dialogContainerLayout
            // Setting the side margins to zero lets the dialog content span the full width.
            val params = frameLayout.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            //修改动画样式
            pvTime.dialog.window?.setGravity(Gravity.BOTTOM)
            pvTime.dialog.window?.setWindowAnimations(R.style.picker_view_slide_anim)
            pvTime.show()
        }
    }

}
