/*
 * Keeps the state of a floating team ball for the codev game and drives it from fetch results,
 * pushed team messages, event topics and integer commands. Team data arrives through
 * applyTeamResult or handleTeamMsg. These update the cached team fields, a per-user cached team
 * flag, and the ball's visibility, game-room state and red point. App foreground and team-room
 * page closes trigger refetches, and switching into the team-room page hides the ball. Every ball
 * operation goes through IFloatingViewService under the key "code_v_team". isShowing lets a
 * configuration receiver hide the ball in landscape and show it again in portrait.
 */
package com.tencent.game.codev.impl.team

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.VibrateUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.kit.cache.store.CacheManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.floatingview.api.BaseFloatingView
import com.tencent.mlol.floatingview.api.FloatingContext
import com.tencent.mlol.floatingview.api.IFloatingViewService
import com.tencent.mlol.thread.ThreadManager
import com.tencent.mlol.zonemain.GameZone
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qt.qtl.rn.activity.BaseRNActivity
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.ScreenUtils
import org.json.JSONObject

object CodeVTeamManager {
    /**
     * Reported as party_id in the click and exposure events, or as an empty string when null.
     */
    private var teamId: String? = null
    /**
     * Route opened when the ball is clicked; when it is null or empty, a click only hides the
     * ball.
     */
    private var pageIntent: String? = null
    private var scene: String? = null
    /**
     * Set from a non-empty game room id or a TEAM_START action, and reported as gameroom_status
     * "1", otherwise "2".
     */
    private var hasGameRoom: Boolean = false

    /**
     * True from showFloatingBall until hideFloatingBall; the configuration receiver acts only
     * while it is set.
     */
    private var isShowing: Boolean = false

    // Upper bound for the number of off/on pairs in one vibration pattern
    private const val MAX_VIBRATE_COUNT = 100

    // Set while a current-team request is scheduled or in flight
    internal var isFetchPending: Boolean = false

    /**
     * Created once, when the object is first used, and reused by every show, hide and state call.
     */
    private val floatingView =
        CodeVTeamFloatingView(FloatingContext.get())

    /**
     * Registers this object for the TopicSubscribe handlers below, then installs the click
     * listener and the configuration-change receiver.
     */
    init {
        EventCenter.getInstance().register(this)
        floatingView.setFloatingViewListener(object : BaseFloatingView.FloatingViewListener {
            override fun onClick(view: BaseFloatingView?, event: MotionEvent) {
                // A click stops any running vibration pattern and clears the red point before
                // navigating.
                VibrateUtils.cancel()
                floatingView.setRedPointVisible(false)
                if (!pageIntent.isNullOrEmpty()) {
                    ActivityUtils.getTopActivity()?.let { activity ->
                        ActivityRouteManager.getInstance().jump(activity, pageIntent)
                    }

                    val zoneService = ServiceLocator.getService(IZoneMainUiService::class.java)
                    // After the jump, the ball is hidden only when the current zone is CodeV; in
                    // any other zone it stays.
                    if (zoneService.getCurGameZone() == GameZone.CodeV) {
                        hideFloatingBall()
                    }
                } else {
                    hideFloatingBall()
                }

                val mtaProps = SafeProperties()
                mtaProps.put("party_id", teamId ?: "")
                mtaProps.put("gameroom_status", if (hasGameRoom) "1" else "2")
                MtaHelper.traceEvent("Levitatingball_click", mtaProps)
            }
        })

        val filter = IntentFilter()
        // On rotation the ball is only hidden, not removed, so showFloatingBall("code_v_team") can
        // bring it back in portrait.
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED")
        FloatingContext.get().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (isShowing) {
                    if (ScreenUtils.isLandscape(FloatingContext.get())) {
                        ServiceLocator.getService(IFloatingViewService::class.java)
                            .hideFloatingBall("code_v_team")
                    } else {
                        ServiceLocator.getService(IFloatingViewService::class.java)
                            .showFloatingBall("code_v_team")
                    }
                }
            }
        }, filter)
    }

    @TopicSubscribe(topic = "app_switch_to_foreground")
    fun appToForeground(activity: Activity?) {
        // Foregrounding always goes through fetchCurrentTeam, so the pending check and the 400 ms
        // delay apply.
        fetchCurrentTeam()
    }

    @TopicSubscribe(topic = "RN_PAGE_DEALLOC")
    fun onRnDealloc(args: Bundle) {
        // The check of the closed page runs 200 ms later on the main executor.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(RnPageDeallocTask(args), 200L)
    }

    @TopicSubscribe(topic = "handle_zone_switch_pending_intent")
    fun onHandleZoneSwitchPendingIntent(intent: String?) {
        // Only intents that start with the team-room page route hide the ball; null and other
        // intents are ignored.
        if (intent?.startsWith("valpage://rn_page?bundle=CodevTeamRoomPage") == true) {
            hideFloatingBall()
        }
    }

    fun fetchCurrentTeam() {
        // The flag is set only when CodeVTeamFetchTask runs, after the 400 ms delay.
        if (isFetchPending) {
            return
        }
        ThreadManager.getInstance().getMainExecutor().executeDelayed(CodeVTeamFetchTask, 400L)
    }

    /**
     * Clears the team fields and the ball state, then hides and removes the ball; the cached team
     * flag is left unchanged.
     */
    fun reset() {
        teamId = null
        pageIntent = null
        scene = null
        hasGameRoom = false
        clearBallState()
        hideFloatingBall()
    }

    /**
     * Stores the team data, adds and shows the ball, and logs an exposure event. The ball's
     * game-room state is set to true only when gameRoomId is non-empty; otherwise its state is
     * left as it was.
     */
    fun showFloatingBall(
        teamId: String?,
        pageIntent: String?,
        gameRoomId: String?
    ) {
        Logger.i(
            "CodeVTeamManager",
            "showFloatingBall, teamId: $teamId, intent: $pageIntent, gameRoomId: $gameRoomId"
        )

        val mainRoleInfo = GameRoleHelper.getMainRoleInfo("codev")
        this.teamId = teamId
        this.pageIntent = pageIntent
        // The scene comes from the main role, not from the arguments.
        scene = mainRoleInfo?.scene
        hasGameRoom = !gameRoomId.isNullOrEmpty()
        isShowing = true

        floatingView.setAvatarUrl(mainRoleInfo?.icon)
        ServiceLocator.getService(IFloatingViewService::class.java)
            .addFloatingBall("code_v_team", floatingView)
        ServiceLocator.getService(IFloatingViewService::class.java)
            .showFloatingBall("code_v_team")
        if (hasGameRoom) {
            floatingView.setState(true)
        }

        val mtaProps = SafeProperties()
        mtaProps.put("party_id", this.teamId ?: "")
        mtaProps.put("gameroom_status", if (hasGameRoom) "1" else "2")
        MtaHelper.traceEvent("Levitatingball_expo", mtaProps)
    }

    /**
     * Hides and then removes the ball, so a later show must add it again, as showFloatingBall
     * does.
     */
    fun hideFloatingBall() {
        Logger.i("CodeVTeamManager", "hideFloatingBall")
        isShowing = false
        floatingView.setRedPointVisible(false)

        ServiceLocator.getService(IFloatingViewService::class.java)
            .hideFloatingBall("code_v_team")
        ServiceLocator.getService(IFloatingViewService::class.java)
            .removeFloatingBall("code_v_team")
    }

    /**
     * Parses pushed JSON whose type is member_change or team_change and passes its content object
     * to handleTeamAction; other types are ignored, and malformed JSON is logged.
     */
    fun handleTeamMsg(teamMsg: String?) {
        Logger.i("CodeVTeamManager", "handleTeamMsg: $teamMsg")
        if (teamMsg.isNullOrEmpty()) {
            return
        }

        try {
            val jsonObject = JSONObject(teamMsg)
            val type = jsonObject.optString("type")
            if (type == "member_change" || type == "team_change") {
                val action = jsonObject.optJSONObject("content")
                handleTeamAction(action)
            }
        } catch (exception: Exception) {
            Logger.e(exception)
        }
    }

    /**
     * Matches the action string against the TeamActions values. A join or quit by the current user
     * (uuid equal to AppContext.getUuid()) updates the cached flag, and a quit also clears and
     * removes the ball. A join or quit by anyone else only shows the red point, and only while the
     * ball is attached and visible.
     */
    private fun handleTeamAction(action: JSONObject?) {
        if (action == null) {
            return
        }
        val actionName = action.optString("action")
        Logger.i("CodeVTeamManager", "handleTeamAction: $actionName")
        when (actionName) {
            TeamActions.MEMBER_JOIN.value -> {
                val uuid = action.optString("uuid")
                if (!uuid.isNullOrEmpty() && uuid == AppContext.getUuid()) {
                    saveTeamState(true)
                } else if (isBallAttached()) {
                    floatingView.setRedPointVisible(true)
                }
            }

            TeamActions.MEMBER_QUIT.value -> {
                val uuid = action.optString("uuid")
                if (!uuid.isNullOrEmpty() && uuid == AppContext.getUuid()) {
                    saveTeamState(false)
                    clearBallState()
                    hideFloatingBall()
                } else if (isBallAttached()) {
                    floatingView.setRedPointVisible(true)
                }
            }

            TeamActions.TEAM_INIT.value -> {
                // The game-room state is reset, but the ball is not hidden.
                hasGameRoom = false
                saveTeamState(true)
                clearBallState()
            }

            TeamActions.TEAM_START.value -> {
                // hasGameRoom is set even when the ball is not attached, so later clicks report
                // it; the cache write, state change and vibration happen only when the ball is
                // attached.
                hasGameRoom = true
                if (isBallAttached()) {
                    saveTeamState(true)
                    floatingView.setState(true)
                    // Ten pairs make a 20-entry pattern of 0 followed by nineteen 500 ms steps,
                    // about 9.5 seconds in total.
                    vibrate(10)
                }
            }

            TeamActions.TEAM_DISMISS.value -> {
                saveTeamState(false)
                clearBallState()
                hideFloatingBall()
            }
        }
    }

    /**
     * When a team exists but the team-room page is already open, the team is only recorded in the
     * cache; a null result or a null team records false.
     */
    internal fun applyTeamResult(result: TeamResult?) {
        val team = result?.team
        if (team != null) {
            val teamId = team.team_id
            val intent = team.page_intent
            val gameRoomId = team.game_room_id

            val hasPage = hasRnTeamRoomPage()
            Logger.i("CodeVTeamManager", "intentData: $hasPage")
            if (!hasPage) {
                showFloatingBall(teamId, intent, gameRoomId)
            } else {
                saveTeamState(true)
            }
        } else {
            saveTeamState(false)
        }
    }

    /**
     * Requires both attachment to a window and VISIBLE.
     */
    private fun isBallAttached(): Boolean {
        return ViewCompat.isAttachedToWindow(floatingView) &&
                floatingView.visibility == View.VISIBLE
    }

    /**
     * The flag is stored per user, because the key includes the uuid.
     */
    private fun saveTeamState(value: Boolean) {
        Logger.i("CodeVTeamManager", "saveTeamState: $value")
        CacheManager.getInstance().put(
            teamStateKey(),
            value,
            2
        )
    }

    private fun teamStateKey(): String {
        return "code_v_team_${AppContext.getUuid()}"
    }

    /**
     * Codes: 0 shows a ball with empty data, 1 hides it, 2 sets the game-room state, 3 clears it,
     * 4 vibrates ten times and 5 shows the red point. Codes 2, 3 and 5 act only while the ball is
     * attached and visible, and other values do nothing.
     */
    fun handleCommand(command: Int) {
        when (command) {
            0 -> showFloatingBall("", "", "")
            1 -> hideFloatingBall()
            2 -> {
                if (isBallAttached()) {
                    floatingView.setState(true)
                }
            }

            3 -> {
                if (isBallAttached()) {
                    clearBallState()
                }
            }

            4 -> vibrate(10)
            5 -> {
                if (isBallAttached()) {
                    floatingView.setRedPointVisible(true)
                }
            }

        }
    }

    fun vibrate(count: Int) {
        // Negative counts become 1 and counts above 100 are capped, while 0 yields an empty
        // pattern.
        val total = if (count < 0) 1 else count.coerceAtMost(MAX_VIBRATE_COUNT)
        // Off/on pairs: no initial delay, then 500 ms steps
        val pattern = LongArray(total * 2)
        for (index in pattern.indices) {
            // For count 2 the pattern is [0, 500, 500, 500]: vibrate at once for 500 ms, pause 500
            // ms, then vibrate 500 ms.
            pattern[index] = if (index == 0) 0 else 500
        }
        // A repeat index of -1 plays the pattern once.
        VibrateUtils.vibrate(pattern, -1)
    }

    /**
     * Scans every activity in the list for an RN activity whose intent data starts with the
     * team-room page route.
     */
    private fun hasRnTeamRoomPage(): Boolean {
        ActivityUtils.getActivityList()?.forEach { activity ->
            if (activity is BaseRNActivity && activity.intent?.data?.toString()
                    ?.startsWith("valpage://rn_page?bundle=CodevTeamRoomPage")
                    ?: false
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Stops vibration and sets the ball's state to false; the red point and visibility are left
     * unchanged.
     */
    private fun clearBallState() {
        VibrateUtils.cancel()
        floatingView.setState(false)
    }
}
