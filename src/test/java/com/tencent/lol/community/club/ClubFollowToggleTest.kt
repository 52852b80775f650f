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
 * unfollowed club added to the followed clubs; on success the shown item flips its follow state and fans count.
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
        val player = toggle("player", 1)
        assertEquals("remove_player_list=p1", server.takeRequest("/go/club/focus_player").body.readUtf8())
        Screens.await { player.value!!.data.data[0].is_focus == 0 }
        assertEquals(9, player.value!!.data.data[0].fans_num)

        val club = toggle("club", 0)
        assertEquals("add_club_list=p1", server.takeRequest("/go/club/focus_club").body.readUtf8())
        Screens.await { club.value!!.data.data[0].is_focus == 1 }
        assertEquals(11, club.value!!.data.data[0].fans_num)
    }

    private fun toggle(type: String, focused: Int): AllClubSummaryUsecase {
        val usecase = AllClubSummaryUsecase(type)
        val rsp = GsonUtils.fromJson("""{"result":0,"data":[{"id":"p1","is_focus":$focused,"fans_num":10}]}""", ClubSummaryRsp::class.java)
        usecase.value = DataResult.Result(true, rsp)
        usecase.handleEvent(DataEvent(100, GsonUtils.fromJson("""{"id":"p1","is_focus":$focused}""", rsp.data[0].javaClass)))
        return usecase
    }
}
