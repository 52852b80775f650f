/*
 * Renders a task's details inside a dialog and keeps them in step with the chat room's shared
 * state. Assigning taskDetailData, or a matching entrance arriving on the view model's
 * chatRoomEvent, calls renderDetail, which passes the entrance through the per-section render
 * methods for title, pre-conditions, reward, status, conditions, confirm button and rule. The
 * guess rows and the confirm button share the guessTeamId field: team clicks write it and the
 * confirm click reads it. Confirm clicks, a finished countdown and successful reports call
 * viewModel.reload, which can post a new chatRoomEvent and render the view again.
 */
package com.tencent.chat_room.task

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.FlexboxLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat_room.R
import com.tencent.chat_room.ScreenOrientationHelper
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.dialogs.DialogManager
import com.tencent.chat_room.proto.ClubBarrageReportReq
import com.tencent.chat_room.proto.ClubBarrageReportRsp
import com.tencent.chat_room.proto.ClubMatchGuessReportReq
import com.tencent.chat_room.proto.ClubMatchGuessReportRsp
import com.tencent.chat_room.proto.Condition
import com.tencent.chat_room.proto.Entrance
import com.tencent.chat_room.proto.post
import com.tencent.chat_room.slices.BarrageSlice
import com.tencent.chat_room.slices.CommentSlice
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.wgx.utils.toast.ToastUtil
import kotlin.properties.Delegates

/**
 * Acts as its own LifecycleOwner so that LiveData observers registered in initView are active only
 * between window attach and detach.
 */
class TaskDetailView : FrameLayout, LifecycleOwner {
    /**
     * Each constructor body runs after the class's property initializers, so lifecycleRegistry and
     * typeface exist and viewModel is already null before initView runs.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Setting a non-null value renders it at once; setting null leaves the views showing the
     * previous data. The missionId here is also what chatRoomEvent updates are matched against.
     */
    var taskDetailData: TaskDetailData? by Delegates.observable<TaskDetailData?>(null) { _, _, data ->
        if (data != null) {
            renderDetail(data)
        }
    }

    /**
     * Moved to RESUMED on window attach and to DESTROYED on detach. Under the usual LiveData
     * rules, the chatRoomEvent observer receives events only while resumed and is removed once
     * destroyed.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    private val typeface= Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "")

    /**
     * Inflates the layout into this frame and, when hosted by a ChatRoomActivity, binds to the
     * activity-scoped ChatRoomViewModel so every view in that activity shares one instance.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.chat_room_task_detail_layout, this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Any other Context leaves viewModel null, so the later reload calls do nothing and no
        // chatRoomEvent updates arrive.
        val activity = context as? ChatRoomActivity
        activity?.run {
            this@TaskDetailView.viewModel = ViewModelProvider(this).get(ChatRoomViewModel::class.java).apply {
                reload()
                // Picks the entrance whose missionId equals that of the last assigned
                // taskDetailData. Events with no match, or arriving before any data is set, are
                // ignored.
                chatRoomEvent.observe(this@TaskDetailView, Observer { event ->
                    val newEntrance =
                        event?.rsp?.liveDialogActivity?.entrances?.firstOrNull { it.missionId == taskDetailData?.entrance?.missionId }

                    if (newEntrance != null) {
                        // Renders the fresh entrance without assigning taskDetailData, so later
                        // matching still uses the missionId of the originally assigned data.
                        renderDetail(TaskDetailData(newEntrance))
                    }
                })
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Written only in initView; stays null unless the context is a ChatRoomActivity.
     */
    private var viewModel: ChatRoomViewModel? = null

    /**
     * A null entrance returns without touching any view. Otherwise each section renderer hides,
     * clears or overwrites its own views, so rendering again with newer data updates the screen in
     * place.
     */
    private fun renderDetail(data: TaskDetailData) {
        val entrance = data.entrance
        if (entrance != null) {
            findViewById<TextView>(R.id.chat_room_task_detail_title).text =
                entrance.detail?.title ?: ""
            findViewById<TextView>(R.id.chat_room_task_detail_title).typeface =  typeface

            val subTitle = entrance.detail?.subTitle ?: ""
            findViewById<TextView>(R.id.chat_room_task_detail_sub_title).text = subTitle
            findViewById<TextView>(R.id.chat_room_task_detail_sub_title).setVisibleOrGone(subTitle.isNotEmpty())

            // CloseClickListener is a single shared object, so reattaching it on every render
            // registers the same listener.
            findViewById<ImageView>(R.id.chat_room_task_detail_close_icon)
                .setOnClickListener(CloseClickListener)
            renderPreConditions(data.entrance)
            renderReward(data.entrance)
            renderStatus(data.entrance)
            renderConditions(data.entrance)
            renderConfirmButton(data.entrance)
            renderRule(data.entrance)
        }
    }

    /**
     * Shows the pre-condition chips in the flexbox, or hides the container when the list is null
     * or empty.
     */
    private fun renderPreConditions(entrance: Entrance?) {
        val preConditionList = entrance?.detail?.preConditionList
        if (preConditionList.isNullOrEmpty()) {
            findViewById<FlexboxLayout>(R.id.chat_room_task_detail_pre_condition_container).visibility =
                View.GONE
            return
        }

        findViewById<FlexboxLayout>(R.id.chat_room_task_detail_pre_condition_container).visibility =
            View.VISIBLE

        // Cleared before re-inflating so repeated renders do not stack duplicate chips. A null
        // entry still yields a chip with blank text.
        findViewById<FlexboxLayout>(R.id.chat_room_task_detail_pre_condition_container).removeAllViews()
        preConditionList.forEach { condition ->
            val preConditionTitleView = LayoutInflater
                .from(context)
                .inflate(
                    R.layout.chat_room_task_detail_condition_title,
                    findViewById<FlexboxLayout>(R.id.chat_room_task_detail_pre_condition_container),
                    false
                )
            preConditionTitleView.findViewById<TextView>(R.id.chat_room_task_detail_condition_title_text).text =
                condition?.text ?: ""
            // Only status 1 marks a chip as selected; every other value, including null, leaves it
            // unselected.
            preConditionTitleView.findViewById<TextView>(R.id.chat_room_task_detail_condition_title_text).isSelected =
                condition?.status == 1
            findViewById<FlexboxLayout>(R.id.chat_room_task_detail_pre_condition_container).addView(
                preConditionTitleView
            )
        }
    }

    /**
     * Shows only the first reward. A null or empty list, or a null first item, returns without
     * touching the reward views, so any earlier reward stays on screen.
     */
    private fun renderReward(entrance: Entrance?) {
        val rewardList = entrance?.detail?.rewardList ?: return
        if (rewardList.isNullOrEmpty()) {
            return
        } else {
            val reward = rewardList[0] ?: return
            ImageLoader3.load(
                findViewById<RoundedImageView>(R.id.chat_room_task_detail_reward_icon).context,
                reward.rewardIcon,
                findViewById<RoundedImageView>(R.id.chat_room_task_detail_reward_icon),
                R.drawable.default_l_light
            )

            findViewById<TextView>(R.id.chat_room_task_detail_reward_title).text =
                reward.rewardName ?: ""
            // The received sign is visible only when the entrance status equals 6.
            findViewById<ImageView>(R.id.chat_room_task_detail_reward_received_sign).setVisibleOrGone(
                entrance.status == 6
            )
        }
    }

    /**
     * Chooses one of three states. Non-empty statusText wins and shows only the text. Otherwise a
     * "lottery" entrance shows the countdown. Any other case hides all three views.
     */
    private fun renderStatus(entrance: Entrance?) {
        if (entrance?.statusText.isNullOrEmpty() == false) {
            findViewById<TextView>(R.id.chat_room_task_detail_status_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.chat_room_task_detail_count_down_tip).visibility =
                View.GONE
            findViewById<CountDownTimeTextView>(R.id.chat_room_task_detail_count_down).visibility =
                View.GONE
            findViewById<TextView>(R.id.chat_room_task_detail_status_text).text =
                entrance?.statusText
        } else if (entrance?.type == "lottery") {
            findViewById<TextView>(R.id.chat_room_task_detail_status_text).visibility = View.GONE
            findViewById<TextView>(R.id.chat_room_task_detail_count_down_tip).visibility =
                View.VISIBLE
            findViewById<CountDownTimeTextView>(R.id.chat_room_task_detail_count_down).visibility =
                View.VISIBLE
            // Missing values default to 0, which makes the positivity checks below skip that
            // branch.
            val now = entrance.now ?: 0L
            val deadline = entrance.deadline ?: 0L
            val countdownTime = entrance.countdownTime ?: 0

            // When the countdown ends, reload asks for fresh data; a matching chatRoomEvent then
            // re-renders, and may show statusText in place of the countdown.
            findViewById<CountDownTimeTextView>(R.id.chat_room_task_detail_count_down)
                .onCountDownEndListener = {
                    Logger2.info(TAG, "count down end, refresh view model")
                    viewModel?.reload()
                }

            // deadline is in seconds and becomes an absolute millisecond target, e.g. deadline
            // 1000 gives 1,000,000. now is only checked to be positive, not used in the sum.
            if (now > 0 && deadline > 0) {
                findViewById<CountDownTimeTextView>(R.id.chat_room_task_detail_count_down).startCountDown(
                    deadline * 1000
                )
            } else if (countdownTime > 0) {
                findViewById<CountDownTimeTextView>(R.id.chat_room_task_detail_count_down).startCountDown(
                    System.currentTimeMillis() + countdownTime * 1000
                )
            }
        } else {
            findViewById<TextView>(R.id.chat_room_task_detail_count_down_tip).visibility =
                View.GONE
            findViewById<CountDownTimeTextView>(R.id.chat_room_task_detail_count_down).visibility =
                View.GONE
            findViewById<TextView>(R.id.chat_room_task_detail_status_text).visibility = View.GONE
        }
    }

    /**
     * Builds one row per non-null condition, with thin dividers between rows, under the condition
     * group title.
     */
    private fun renderConditions(entrance: Entrance?) {
        val conditionList = entrance?.detail?.conditionList

        // An empty or null list returns before the title is set or the container is cleared, so
        // earlier rows remain.
        if (conditionList.isNullOrEmpty() || entrance == null) {
            return
        }
        findViewById<TextView>(R.id.chat_room_task_detail_condition_group_title).text =
            entrance.detail?.conditionTitle ?: ""

        findViewById<LinearLayout>(R.id.chat_room_task_detail_condition_list_container).removeAllViews()
        conditionList.filterNotNull().forEachIndexed { index, condition ->
            val view = with(
                findViewById<LinearLayout>(R.id.chat_room_task_detail_condition_list_container)
            ) {
                when {
                    // A "guess" condition becomes the team picker only when it carries
                    // winnerGuess. Otherwise, including a "guess" without winnerGuess, it becomes
                    // a plain text row.
                    condition.type == "guess" && condition.winnerGuess != null -> {
                        createGuessView(context, condition)
                    }
                    else -> {
                        createConditionView(context, condition)
                    }
                }
            }

            // createGuessView returns null when teamList is missing; that condition then adds
            // neither a row nor a divider.
            if (view != null) {
                findViewById<LinearLayout>(R.id.chat_room_task_detail_condition_list_container).addView(
                    view
                )

                // index counts only non-null entries while lastIndex counts the raw list. The
                // 0.5dp divider goes after every added row whose index differs from that value.
                if (index != conditionList.lastIndex) {
                    findViewById<LinearLayout>(R.id.chat_room_task_detail_condition_list_container).run {
                        val divider = View(context)
                        divider.setBackgroundColor(
                            context.resources.getColor(R.color.chat_room_task_divider_color)
                        )
                        divider.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ConvertUtils.dp2px(0.5f)
                        )
                        addView(divider)
                    }
                }
            }
        }
    }

    /**
     * Inflated against the container only for its layout params (attachToRoot false); the caller
     * adds the row.
     */
    private fun createConditionView(context: Context, condition: Condition): View {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.chat_room_task_detail_condition,
                findViewById<LinearLayout>(R.id.chat_room_task_detail_condition_list_container),
                false
            )
        view.findViewById<TextView>(R.id.chat_room_task_detail_condition_text).text =
            condition.text ?: ""
        // The status label carries no text; its selected state, true only for status 1, is what
        // changes its look.
        view.findViewById<TextView>(R.id.chat_room_task_detail_condition_status).text = ""
        view.findViewById<TextView>(R.id.chat_room_task_detail_condition_status).isSelected =
            condition.status == 1
        return view
    }

    /**
     * The team chosen for a guess, read by the confirm button's "guess" branch. It holds
     * winnerGuess.currentTeamId after rendering and the clicked team's id after a user pick.
     */
    private var guessTeamId: String = ""
    /**
     * Builds one item per non-null team inside the guess container. Items can be picked only when
     * no current team id is set; otherwise the existing choice is fixed.
     */
    private fun createGuessView(context: Context, condition: Condition): View? {
        val guess = condition.winnerGuess ?: return null
        val teamList = guess.teamList ?: return null
        val layoutInflater = LayoutInflater.from(context)
        val container = layoutInflater.inflate(
            R.layout.chat_room_task_detail_guess_conditaion,
            findViewById<LinearLayout>(R.id.chat_room_task_detail_condition_list_container),
            false
        ) as ViewGroup
        teamList.filterNotNull().forEach { team ->
            val teamItem = layoutInflater.inflate(
                R.layout.chat_room_task_detail_guess_team_item,
                container,
                false
            )
            val checkBox =
                teamItem.findViewById<ImageView>(R.id.chat_room_task_detail_guess_team_checkbox)
            val icon = teamItem.findViewById<ImageView>(R.id.chat_room_task_detail_guess_team_icon)
            val name = teamItem.findViewById<TextView>(R.id.chat_room_task_detail_guess_team_name)
            // A team is checked when its id equals currentTeamId. With no current team, no item
            // starts checked.
            checkBox.isSelected = (team.id == guess.currentTeamId)
            // Reassigned for every team with the same value, so this resets any earlier pick to
            // the server's current team on each render.
            guessTeamId = guess.currentTeamId ?: ""
            // Null or empty currentTeamId means no guess has been recorded, so items act as
            // single-choice radio buttons.
            if (guess.currentTeamId.isNullOrEmpty()) {
                teamItem.setOnClickListener {
                    // Only the clicked team stays selected
                    for (childIndex in 0 until container.childCount) {
                        // Clears every item's checkbox first; the safe call skips any child
                        // without a checkbox view.
                        container.getChildAt(childIndex)
                            .findViewById<ImageView>(R.id.chat_room_task_detail_guess_team_checkbox)
                            ?.isSelected = false
                    }
                    checkBox.isSelected = true
                    guessTeamId = team.id ?: ""
                }
            } else {
                // A guess is already recorded, so clicks only log and show a toast.
                teamItem.setOnClickListener {
                    Logger2.error(
                        TAG,
                        "team item view click not work cause winnerGuess team id is ${guess.currentTeamId}"
                    )
                    ToastUtil.show("")
                }
            }
            ImageLoader3.load(icon.context, team.icon, icon, R.drawable.default_l_light)
            name.text = team.name
            container.addView(teamItem)
        }
        return container
    }

    /**
     * Starts hidden and becomes visible only when the entrance, its detail and an action all
     * exist. isEnable() must return exactly 1 for the button to be enabled.
     */
    private fun renderConfirmButton(entrance: Entrance?) {
        findViewById<TextView>(R.id.chat_room_task_detail_confirm_btn).visibility = View.GONE
        entrance ?: return
        val detail = entrance.detail ?: return
        val action = detail.action ?: return
        findViewById<TextView>(R.id.chat_room_task_detail_confirm_btn).text = action.actionText
        findViewById<TextView>(R.id.chat_room_task_detail_confirm_btn).isEnabled = action.isEnable() == 1
        findViewById<TextView>(R.id.chat_room_task_detail_confirm_btn).visibility = View.VISIBLE
        // Without any condition the button can be visible but gets no click listener. Otherwise
        // the action depends solely on the first condition's type.
        val firstCondition = detail.conditionList?.firstOrNull() ?: return
        findViewById<TextView>(R.id.chat_room_task_detail_confirm_btn).setOnClickListener(
            View.OnClickListener {
                when (firstCondition.type) {
                    "comment" -> {
                        // Opens the comment fragment through the activity's CommentSlice, then
                        // closes the dialog. A null slice skips the switch but still closes it.
                        ChatRoomActivity.getSlice(context, CommentSlice::class.java)?.switchToCommentFragment(
                            true
                        )
                        DialogManager.closeCurrent()
                    }
                    "guess" -> {
                        // The guess is reported with the current guessTeamId, which may be empty.
                        reportGuess(entrance, guessTeamId)

                        // With no team chosen the dialog stays open after the toast, so the user
                        // can still pick one.
                        if (guessTeamId.isEmpty()) {
                            ToastUtil.show("")
                            return@OnClickListener
                        }
                        DialogManager.closeCurrent()
                    }
                    "barrage" -> {
                        // Shows the condition's barrage text locally through BarrageSlice, then
                        // reports the barrage.
                        ChatRoomActivity.getSlice(context, BarrageSlice::class.java)
                            ?.appendFakeBarrage(firstCondition.barrageContent ?: "")
                        reportBarrage(entrance)
                        DialogManager.closeCurrent()
                    }
                    else -> {
                        Logger2.error(TAG, "unsupported condition type: ${firstCondition.type}")
                        DialogManager.closeCurrent()
                    }
                }
            }
        )
    }

    /**
     * Posts the mission id, as a string, and the chosen team id. On success it shows a toast and
     * reloads the view model, whose event re-renders this view with the recorded team. On failure
     * it shows the server message.
     */
    private fun reportGuess(entrance: Entrance, currentTeamId: String) {
        ClubMatchGuessReportReq(
            entrance.missionId.toString(),
            currentTeamId
        ).post(
            context,
            object : BaseProtocol.ProtocolCallback<ClubMatchGuessReportRsp> {
                override fun onSuccess(rsp: ClubMatchGuessReportRsp?, ignoreSeqReply: Boolean) {
                    Logger2.info(TAG, "report game success: $rsp")
                    ToastUtil.show("")
                    viewModel?.reload()
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger2.error(TAG, "report game fail: $errCode, $errMsg")
                    ToastUtil.show(errMsg ?: "")
                }
            }
        )
    }

    /**
     * Reports completion of a barrage task by mission id. Success triggers a reload so the task
     * state refreshes; failure is only logged.
     */
    private fun reportBarrage(entrance: Entrance) {
        ClubBarrageReportReq(
            taskId = entrance.missionId.toString()
        ).post(
            context,
            object : BaseProtocol.ProtocolCallback<ClubBarrageReportRsp> {
                override fun onSuccess(rsp: ClubBarrageReportRsp?, ignoreSeqReply: Boolean) {
                    Logger2.info(TAG, "report barrage success: $rsp")
                    viewModel?.reload()
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger2.error(TAG, "report barrage fail: $errCode, $errMsg")
                }
            }
        )
    }

    /**
     * Shows the rule text as a clickable link when non-empty and hides it otherwise. The listener
     * keeps the entrance passed in, so each render replaces it with the current one.
     */
    private fun renderRule(entrance: Entrance?) {
        if (entrance?.ruleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.chat_room_task_detail_rule).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.chat_room_task_detail_rule).text =
                entrance?.ruleText
            findViewById<TextView>(R.id.chat_room_task_detail_rule).visibility = View.VISIBLE
            findViewById<TextView>(R.id.chat_room_task_detail_rule).setOnClickListener(
                RuleClickListener(entrance)
            )
        }
    }

    /**
     * A stateless singleton that holds no view reference, so one instance is shared by all
     * TaskDetailView instances.
     */
    private object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            DialogManager.closeCurrent()
        }
    }

    /**
     * Closes the current dialog, then opens the rule target that fits the screen orientation. A
     * null target does nothing beyond the close.
     */
    private class RuleClickListener(val entrance : Entrance?) :
        View.OnClickListener {
        override fun onClick(v: View) {
            DialogManager.closeCurrent()
            // Landscape uses ruleUrlLandscape and portrait uses ruleUrl; there is no fallback from
            // one to the other.
            val jumpScheme = if (ScreenOrientationHelper.isLandscape(v.context)) {
                entrance?.ruleUrlLandscape
            } else {
                entrance?.ruleUrl
            }
            if (jumpScheme != null) {
                // Web links in landscape open as a dialog. The query gains transparent_bg=1 while
                // keeping any existing parameters.
                if (ScreenOrientationHelper.isLandscape(v.context) && jumpScheme.startsWith("http")) {
                    val transparentScheme = Uri.parse(jumpScheme)
                        .buildUpon()
                        .appendQueryParameter("transparent_bg", "1")
                        .build()
                        .toString()
                    Logger2.info(TAG, "jump transparentScheme:$transparentScheme")
                    DialogManager.show(v.context, transparentScheme)
                } else {
                    // Portrait targets and non-http schemes go through the route manager as a
                    // normal page jump.
                    ActivityRouteManager.getInstance().jump(v.context, jumpScheme)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TaskDetailView"
    }
}
