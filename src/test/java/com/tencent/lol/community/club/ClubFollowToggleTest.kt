package com.tencent.lol.community.club

import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.community.club.data.entity.ClubSummaryRsp
import com.tencent.lol.community.club.domain.interactor.AllClubSummaryUsecase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The follow toggle of the club head list: a followed player is removed from the followed players and an
 * unfollowed club added to the followed clubs; on success the list's observers see the item's new fans count
 * (the request answers on a request thread).
 */
@RunWith(RobolectricTestRunner::class)
class ClubFollowToggleTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun toggleSendsTheOppositeOfTheCurrentStateAndFlipsTheItem() {
        server.answerByPath(mapOf(
            "/go/club/focus_player" to """{"result":0}""",
            "/go/club/focus_club" to """{"result":0}"""))
        val shown = mutableListOf<Int>()
        val player = toggle("player", 1, shown)
        assertEquals("remove_player_list=p1", server.takeRequest("/go/club/focus_player").body.readUtf8())
        Screens.await { shown.size == 2 }
        assertEquals(listOf(10, 9), shown)
        assertEquals(0, player.value!!.data.data[0].is_focus)

        toggle("club", 0, shown)
        assertEquals("add_club_list=p1", server.takeRequest("/go/club/focus_club").body.readUtf8())
        Screens.await { shown.size == 4 }
        assertEquals(11, shown[3])
    }

    /** Observed before the toggle's request goes out, which may answer at once. */
    private fun toggle(type: String, focused: Int, shown: MutableList<Int>): AllClubSummaryUsecase {
        val usecase = AllClubSummaryUsecase(type)
        val rsp = GsonUtils.fromJson("""{"result":0,"data":[{"id":"p1","is_focus":$focused,"fans_num":10}]}""", ClubSummaryRsp::class.java)
        usecase.value = DataResult.Result(true, rsp)
        usecase.observeForever { shown.add(it.data.data[0].fans_num) }
        usecase.handleEvent(DataEvent(100, GsonUtils.fromJson("""{"id":"p1","is_focus":$focused}""", rsp.data[0].javaClass)))
        return usecase
    }
}
