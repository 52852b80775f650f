/*
 * Builds VoteEditActivity from a "vote_info" JSON extra, lays out its RecyclerView, and drives it
 * with clicks, text edits and date-picker updates. Saving is a click on the first child of
 * nav_right_buttons. It finishes the activity with RESULT_OK and puts the vote back as JSON under
 * the same "vote_info" key, which the tests parse into VotePublish with GsonUtils. The three tests
 * cover adding an option, deleting options down to the minimum, and refusing a past end date.
 */
package com.tencent.qt.qtl.activity.community.publish.vote

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.community.R
import com.tencent.container.app.Screens.layOut
import com.tencent.container.app.Screens.texts
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The vote editor the publish page's vote panel opens: the edited vote goes back as "vote_info". */
@RunWith(RobolectricTestRunner::class)
class VoteEditActivityTest {
    @Test
    fun editedVoteGoesBackToThePublishPage() {
        // Starting vote: a title, an end date and two options.
        val given = """{"voteType":1,"title":"Best lane","endDate":"2030-01-01","voteInfo":[{"option":"Top"},{"option":"Mid"}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), VoteEditActivity::class.java)
            .putExtra("vote_info", given)
        val activity = Robolectric.buildActivity(VoteEditActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.vote_edit_list)
        // A RecyclerView has no child rows until it is laid out, so the findViewById calls below
        // depend on this step.
        layOut(list)
        assertTrue(texts(list).containsAll(listOf("Best lane", "Top", "Mid", "2030-01-01")))

        // The add row appends a third option row, which becomes child 2 of the option container.
        list.findViewById<android.view.View>(R.id.ll_vote_item_add).performClick()
        val options = list.findViewById<ViewGroup>(R.id.ll_vote_text_container)
        // The trailing space is deliberate: the saved option comes back as "Bot", so the text is
        // trimmed on save.
        options.getChildAt(2).findViewById<EditText>(R.id.tv_vote_text).setText("Bot ")
        // The first button on the right of the nav bar saves the vote.
        activity.findViewById<ViewGroup>(com.tencent.qt.qtl.R.id.nav_right_buttons).getChildAt(0).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val vote = GsonUtils.fromJson(result.resultIntent.getStringExtra("vote_info"), VotePublish::class.java)
        assertEquals("Best lane", vote.title)
        assertEquals("2030-01-01", vote.endDate)
        // The options come back in row order, with the added one last.
        assertEquals(listOf("Top", "Mid", "Bot"), vote.voteInfo.map { it.option })
        assertTrue(activity.isFinishing)
    }

    /** Deleting an option removes it from the vote, down to the two options a vote needs. */
    @Test
    fun deletedOptionLeavesTheVoteButTwoStay() {
        // Three options, so one can be deleted before the minimum of two is reached.
        val given = """{"voteType":1,"title":"Lane","voteInfo":[{"option":"Top"},{"option":"Mid"},{"option":"Bot"}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), VoteEditActivity::class.java).putExtra("vote_info", given)
        val activity = Robolectric.buildActivity(VoteEditActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.vote_edit_list)
        layOut(list)
        val options = list.findViewById<ViewGroup>(R.id.ll_vote_text_container)

        // Trace: this click deletes "Mid" at index 1, leaving Top and Bot; the next click at index
        // 1 then targets "Bot".
        options.getChildAt(1).findViewById<android.view.View>(R.id.iv_vote_text_delete).performClick()
        // With only two options left, this delete is refused and a toast is shown instead.
        options.getChildAt(1).findViewById<android.view.View>(R.id.iv_vote_text_delete).performClick()
        assertEquals("选项不能少于两个", ShadowToast.getTextOfLatestToast())
        activity.findViewById<ViewGroup>(com.tencent.qt.qtl.R.id.nav_right_buttons).getChildAt(0).performClick()
        val vote = GsonUtils.fromJson(shadowOf(activity).resultIntent.getStringExtra("vote_info"), VotePublish::class.java)
        // Only "Mid" is gone; the refused delete left "Bot" in place.
        assertEquals(listOf("Top", "Bot"), vote.voteInfo.map { it.option })
    }

    /** The end date row opens a date picker; a past day is refused, a later one becomes the vote's end date. */
    @Test
    fun endDatePickerRefusesThePastAndSetsALaterDay() {
        val given = """{"voteType":1,"title":"Lane","endDate":"2030-01-01","voteInfo":[{"option":"Top"},{"option":"Mid"}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), VoteEditActivity::class.java).putExtra("vote_info", given)
        val activity = Robolectric.buildActivity(VoteEditActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.vote_edit_list)
        layOut(list)

        // The end-date row opens a dialog that holds the DatePicker.
        list.findViewById<android.view.View>(R.id.ll_vote_end_date).performClick()
        // The picker is reached by walking the dialog's content view through three first children;
        // a change in the dialog's layout breaks these casts.
        val picker = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .let { (it.getChildAt(0) as ViewGroup).getChildAt(0) as android.widget.DatePicker }
        // DatePicker months count from zero, so (2020, 0, 1) is 2020-01-01; the day is refused and
        // the shown date stays 2030-01-01.
        picker.updateDate(2020, 0, 1)
        assertEquals("不能设置过去的时间", ShadowToast.getTextOfLatestToast())
        assertTrue(texts(list).contains("2030-01-01"))
        // (2031, 0, 15) becomes "2031-01-15" in the list.
        picker.updateDate(2031, 0, 15)
        assertTrue(texts(list).contains("2031-01-15"))
    }
}
