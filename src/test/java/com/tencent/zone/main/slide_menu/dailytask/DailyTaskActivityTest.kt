package com.tencent.zone.main.slide_menu.dailytask

import android.database.DataSetObserver
import android.os.Looper
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.zone.main.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The task page (its manifest entry) shows the user's level over the task list; the sign-in row's button signs in. */
@RunWith(RobolectricTestRunner::class)
class DailyTaskActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun tasksShowAndTheSignInButtonSignsIn() {
        // One answer serves both the level and the task list requests (by path: an earlier page may still ask too).
        val answer = """{"result":0,"data":{"exp":120,"level":3,"mengbi":50,"exp_percent":40,"task_list":[
            {"task_id":1,"name":"Daily check-in","reward":"+5","status":1,"jump_url":"QIANDAO","total_day_count":7,"sign_day_count":3},
            {"task_id":2,"name":"Post once","reward":"+10","status":0,"jump_url":"valpage://lol_community_post_publish"}]}}"""
        server.answerByPath(mapOf("/go/user_profile/get_community_info" to answer, "/go/user_profile/get_community_task" to answer,
            "/go/user_profile/community_sign_in" to """{"result":0,"data":{}}"""))
        val page = Robolectric.buildActivity(DailyTaskActivity::class.java).setup().get()
        val list = page.findViewById<ListView>(R.id.pull_list_view)
        val shown = listOf("Lv3", "Daily check-in", "签到", "Post once", "已完成")
        Screens.await { Screens.layOut(list); Screens.texts(list).containsAll(shown) }
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(shown))

        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_click) }
            .first { it?.text?.toString() == "签到" }.performClick()
        val signIn = JSONObject(server.takeRequest("/go/user_profile/community_sign_in").body.readUtf8())
        assertTrue(signIn.has("uuid"))
    }

    /** A sign-in task lists its sub-tasks below it with the days signed of all; a signed-in task says so. */
    @Test
    fun signInTaskListsItsDaysAndASignedInTaskSaysSo() {
        server.answerByPath(mapOf(
            "/go/user_profile/get_community_info" to """{"result":0,"data":{"exp":1,"level":1,"mengbi":0,"exp_percent":0}}""",
            "/go/user_profile/get_community_task" to """{"result":0,"data":{"task_list":[{"task_id":1,"name":"Check-in",
                "reward":"+5","status":0,"jump_url":"QIANDAO","sub_task_list":[{"task_id":2,"name":"Week streak",
                "reward":"+20","status":1,"jump_url":"QIANDAO","total_day_count":7,"sign_day_count":3}]}]}}"""))
        val page = Robolectric.buildActivity(DailyTaskActivity::class.java).setup().get()
        val list = page.findViewById<ListView>(R.id.pull_list_view)
        Screens.awaitText(list, "3/7")
        assertTrue(Screens.texts(list).containsAll(listOf("Check-in", "已签到", "Week streak", "3/7")))
    }

    /** The task list changes on the main thread: on a device a shown list changed on the request thread throws. */
    @Test
    fun taskListChangesOnTheMainThread() {
        server.answerByPath(mapOf("/go/user_profile/get_community_task" to
            """{"result":0,"data":{"task_list":[{"task_id":1,"name":"Like","reward":"+1","status":0,"jump_url":""}]}}"""))
        val controller = Robolectric.buildActivity(DailyTaskActivity::class.java).setup()
        val list = controller.get().findViewById<ListView>(R.id.pull_list_view)
        val onMain = java.util.Collections.synchronizedList(mutableListOf<Boolean>())
        (list.adapter as HeaderViewListAdapter).wrappedAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() { onMain.add(Looper.myLooper() == Looper.getMainLooper()) }
        })
        controller.pause().resume()
        Screens.await { onMain.isNotEmpty() }
        assertEquals(listOf(true), onMain.distinct())
    }

    /** The task page's banner shows what the backend lists; a banner whose intent no route takes opens its url. */
    @Test
    fun bannerTapOpensItsUrlWhenItsIntentLeadsNowhere() {
        server.answerByPath(mapOf("/php_cgi/news/php/varcache_misson_banner.php" to
            """{"code":0,"data":[{"pic_url":"","intent":"","jump_url":"valpage://dark_mode_setting"}]}"""))
        val page = Robolectric.buildActivity(DailyTaskActivity::class.java).setup().get()
        val gallery = page.findViewById<androidx.viewpager.widget.ViewPager>(R.id.business_gallery)
        Screens.await { Screens.layOut(gallery); gallery.childCount > 0 }
        gallery.getChildAt(0).performClick()
        assertEquals("valpage://dark_mode_setting", org.robolectric.Shadows.shadowOf(page).nextStartedActivity.dataString)
    }
}
