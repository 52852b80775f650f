package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName

/**
 * One task entrance of a live room: its kind ("all" for the progress of all tasks, "lottery"...),
 * icon and text, order, state, progress, deadline, rules, its detail and the reward to pop up.
 */
data class Entrance(
    @SerializedName("mission_id") val missionId: Long?,
    @SerializedName("type") val type: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("ordinal") val ordinal: Int?,
    @SerializedName("status") val status: Int?,
    @SerializedName("status_text") val statusText: String?,
    @SerializedName("target") val target: Int?,
    @SerializedName("current") val current: Int?,
    @SerializedName("now") val now: Long?,
    @SerializedName("deadline") val deadline: Long?,
    @SerializedName("countdown_time") val countdownTime: Int?,
    @SerializedName("rule_text") val ruleText: String?,
    @SerializedName("rule_url") val ruleUrl: String?,
    @SerializedName("rule_url_landscape") val ruleUrlLandscape: String?,
    @SerializedName("detail") val detail: EntranceDetail?,
    @SerializedName("reward_dialog") val rewardDialogData: RewardDialogData?
)

/** What a task asks (its conditions, those before it) and gives (its rewards), and its button. */
data class EntranceDetail(
    @SerializedName("title") val title: String?,
    @SerializedName("sub_title") val subTitle: String?,
    @SerializedName("pre_condition_list") val preConditionList: List<Condition?>?,
    @SerializedName("condition_title") val conditionTitle: String?,
    @SerializedName("condition_list") val conditionList: List<Condition?>?,
    @SerializedName("reward_list") val rewardList: List<Reward?>?,
    @SerializedName("action") val action: TaskAction?
)

/** A condition of a task: "comment", "guess" (a winner guess) or "barrage" (a text to send); status 1 is met. */
data class Condition(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("status") val status: Int?,
    @SerializedName("barrage_content") val barrageContent: String?,
    @SerializedName("winner_guess") val winnerGuess: WinnerGuess?
)

/** The teams to guess the winner from, and the team the user guessed (empty before a guess). */
data class WinnerGuess(
    @SerializedName("team_list") val teamList: List<GuessTeam?>?,
    @SerializedName("current_team_id") val currentTeamId: String?
)

data class GuessTeam(
    @SerializedName("id") val id: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("name") val name: String?
)

data class Reward(
    @SerializedName("reward_icon") val rewardIcon: String?,
    @SerializedName("reward_name") val rewardName: String?
)

/** The task's button: its text and whether it can be pressed (1). */
data class TaskAction(
    @SerializedName("action_text") val actionText: String?,
    @SerializedName("is_enable") val enable: Int?
) {
    fun isEnable(): Int = enable ?: 0
}

/** The result of a task's lottery, popped up by itself: its title and the reward won. */
data class RewardDialogData(
    @SerializedName("mission_id") val missionId: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("reward") val reward: Reward?
)
