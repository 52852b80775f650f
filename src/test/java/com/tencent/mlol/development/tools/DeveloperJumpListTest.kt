package com.tencent.mlol.development.tools

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.Screens
import com.tencent.game.codev.impl.team.CodeVTeamFloatingView
import com.tencent.game.codev.impl.team.TestCodeVFloatingViewActivity
import com.tencent.qtl.sns.dressup.DressUpTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The developer jump list shows its fixed entries; the recruitment entry opens the recruit calculator
 * through its scheme, which rates every three-key mix of its players (C(8,3) rows in the log). The chat-bubble and
 * floating-ball entries open their test screens.
 */
@RunWith(RobolectricTestRunner::class)
class DeveloperJumpListTest {
    @Test
    fun recruitmentEntryOpensTheCalculator() {
        val app = RuntimeEnvironment.getApplication()
        val recycler = listShowing("游戏功能", "EGame招聘中心")

        rowShowing(recycler, "EGame招聘中心")!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("egame_recruitment", intent.data!!.host)
        assertEquals(EGameRecruitmentActivity::class.java.name, intent.resolveActivity(app.packageManager).className)

        Robolectric.buildActivity(EGameRecruitmentActivity::class.java, intent).setup()
        val rows = ShadowLog.getLogsForTag("devuser").map { it.msg }
        assertEquals(56, rows.size)
        assertTrue(rows.contains(",IG OMG TT,0.0,0.0"))
    }

    @Test
    fun testEntriesOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val recycler = listShowing("其他", "聊天气泡领取")

        for ((entry, screen) in listOf("聊天气泡领取" to DressUpTestActivity::class.java, "手游开黑悬浮球" to TestCodeVFloatingViewActivity::class.java)) {
            rowShowing(recycler, entry)!!.performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity?.resolveActivity(app.packageManager)?.className)
        }
    }

    /** On the floating-ball test screen, Show puts the team ball over it and Hide takes it away. */
    @Test
    fun floatingTestScreenShowsAndHidesTheBall() {
        val screen = Robolectric.buildActivity(TestCodeVFloatingViewActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("valpage://test_floating"))).setup().get()
        val decor = screen.window.decorView as ViewGroup
        fun balls() = (0 until decor.childCount).count { decor.getChildAt(it) is CodeVTeamFloatingView }
        screen.findViewById<View>(com.tencent.game.codev.impl.R.id.show).performClick()
        assertEquals(1, balls())
        screen.findViewById<View>(com.tencent.game.codev.impl.R.id.hide).performClick()
        assertEquals(0, balls())
    }

    /** The jump list, its group opened where the entry is not shown yet. */
    private fun listShowing(group: String, entry: String): RecyclerView {
        val list = Robolectric.buildActivity(FixedJumpActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.layOut(recycler)
        rowShowing(recycler, group)?.let { if (rowShowing(recycler, entry) == null) it.performClick() }
        Screens.layOut(recycler)
        return recycler
    }

    private fun rowShowing(recycler: RecyclerView, text: String): View? =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { Screens.texts(it).contains(text) }
}
