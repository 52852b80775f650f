/*
 * Shows a vertical list of task entrances in the chat room and reports barrage and comment actions
 * for missions. onCreate sets up the RecyclerView and its item builder, then joins the room events
 * from promoteModel with a visibility flag made from four UI states: orientation, controller-bar
 * visibility, the selected tab and the keyboard. Each change runs the combine lambda, which trims
 * and refreshes the list on the main executor. Rotation and tab callbacks post new flag values and
 * may close open entry dialogs. A successful report calls promoteModel.reload().
 */
package com.tencent.chat_room.slices

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.chat_room.R
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.dialogs.DialogManager
import com.tencent.chat_room.proto.ChatRoomRsp
import com.tencent.chat_room.proto.ClubBarrageReportReq
import com.tencent.chat_room.proto.ClubBarrageReportRsp
import com.tencent.chat_room.proto.ClubMissionReportReq
import com.tencent.chat_room.proto.ClubMissionReportRsp
import com.tencent.chat_room.proto.Entrance
import com.tencent.chat_room.proto.post
import com.tencent.chat_room.task.LotteryResultView
import com.tencent.chat_room.task.ProgressEntryItem
import com.tencent.chat_room.task.TaskDetailData
import com.tencent.chat_room.task.TaskDetailView
import com.tencent.chat_room.task.TaskEntryItem
import com.tencent.chat_room.ui.ExtendRelativeLayout
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.kit.dsl.combineLatest
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.base.ui.OrientationUiHelper
import com.tencent.mlol.comment.event.CommentPublishedEvent
import com.tencent.mlol.thread.ThreadManager
import org.greenrobot.eventbus.Subscribe

class TaskEntrySlice : BaseChatRoomSlice() {
    private lateinit var taskEntryContainer: RecyclerView
    private lateinit var beanAdapter: BaseBeanAdapter
    /**
     * These three flags feed shouldShowTaskEntry. With the starting values (portrait, message tab,
     * controls hidden), entries are shown unless the keyboard is visible.
     */
    private val isLandscape = MutableLiveData(false)
    private val isMessageTab = MutableLiveData(true)
    private val playerControlVisible = MutableLiveData(false)
    override fun onCreate() {
        super.onCreate()
        chatActivity?.apply {
            LegoItemFactory.getInstance().apply {
                // Registers EntranceItemBuilder with the factory for Entrance beans, so each
                // Entrance refreshed into the adapter becomes a ProgressEntryItem or a
                // TaskEntryItem.
                register(Entrance::class.java, entryItemBuilder())
            }
            taskEntryContainer = findViewById(R.id.chat_room_task_layout)
            beanAdapter = BaseBeanAdapter(this)
            taskEntryContainer.run {
                adapter = beanAdapter
                layoutManager = LinearLayoutManager(this@apply)
                addItemDecoration(SpacingItemDecoration())
            }
            (findViewById<ExtendRelativeLayout>(R.id.controller_bar))?.apply {
                setOnVisibleChangeListener(object : ExtendRelativeLayout.OnVisibleChangeListener {
                    override fun onVisibleChanged(visibility: Int) {
                        Logger2.info("TaskEntrySlice", "updateTask playerControlVisible :${visibility == View.VISIBLE}")
                        // Controller-bar visibility matters only in landscape, where entries are
                        // shown only while the bar is visible.
                        playerControlVisible.postValue(visibility == View.VISIBLE)
                    }
                })
            }
            promoteModel?.run {
                // Each non-null room event is checked for a popup mission, separately from the
                // list refresh below.
                chatRoomEvent.observe(this@apply, Observer<ChatRoomEvent?> {
                    if (it == null) return@Observer
                    popupDialogIfNeed(this@apply, it.rsp)
                })
            }
            promoteModel?.run {
                // The lambda runs whenever the room event or the visibility flag changes. It
                // updates the UI as a side effect and returns the event unchanged, and
                // NoopRoomObserver ignores the combined value.
                chatRoomEvent.combineLatest(shouldShowTaskEntry(this@apply)) { r: ChatRoomEvent?, validTaskState: Boolean? ->
                    if (r == null) return@combineLatest r
                    val entrances: List<Entrance> = r.rsp?.liveDialogActivity?.entrances ?: emptyList()
                    val isLandscape = isLandscape(this@apply)
                    // In landscape only the first entrance is kept, and the trim happens before
                    // the ordinal sort. With server order [A(ordinal 1), B(ordinal 5)], landscape
                    // shows A only, while portrait shows B then A. A false or null flag empties
                    // the list, which hides the container.
                    val sortedList = if (validTaskState == true) {
                        if (isLandscape && entrances.isNotEmpty()) entrances.subList(0, 1) else entrances
                    } else emptyList()
                    Logger2.info(
                        "TaskEntrySlice",
                        "updateTask validTaskState:$validTaskState, isLandscape:$isLandscape, size:${sortedList.size}"
                    )

                    // View updates go through the main executor. Any exception is logged and not
                    // rethrown, so one bad refresh does not crash the observer chain.
                    ThreadManager.getInstance().getMainExecutor().execute {
                        try {
                            taskEntryContainer.setVisibleOrGone(sortedList.isNotEmpty())
                            refreshTaskEntries(sortedList, isLandscape)
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }
                    return@combineLatest r
                }?.observe(this@apply, NoopRoomObserver)
            }
            // Sets the landscape flag from the orientation at creation time. Later changes arrive
            // through onRotationChanged.
            if (isLandscape(this@apply)) {
                Logger2.info("TaskEntrySlice", "updateTask isLandSpace :true")
                isLandscape.postValue(true)
            }
            // Each landscape value switches the activity between the landscape and portrait UI
            // helpers.
            isLandscape.observe(this@apply, ActivityVisibilityObserver(this@apply))
        }
    }

    /**
     * Entries are visible when (not landscape OR controller bar visible) AND the message tab is
     * selected AND the keyboard is not visible. Example: landscape with hidden controls gives
     * false at the first step, so the list hides whatever the tab or keyboard state. A null value
     * counts as not landscape, not on the message tab, or keyboard not visible.
     */
    private fun shouldShowTaskEntry(activity: ChatRoomActivity): LiveData<Boolean> {
        return isLandscape.combineLatest(playerControlVisible) { landscape, b ->
            landscape == false || b == true
        }.combineLatest(isMessageTab) { visible, b ->
            visible == true && b == true
        }.combineLatest(activity.keyboardVisible) { visible, k ->
            visible == true && k != true
        }
    }


    override fun onRotationChanged(isLandScape: Boolean) {
        super.onRotationChanged(isLandScape)
        Logger2.info("TaskEntrySlice", "updateTask isLandSpace :$isLandScape")
        // Posting the flag re-evaluates visibility and the landscape trim. Switching to landscape
        // also closes entry dialogs that are still open.
        isLandscape.postValue(isLandScape)
        if (isLandScape) {
            dismissItemDialog()
        }
    }

    override fun onTabSelected(position: Int, tabSchemeUrl: String) {
        super.onTabSelected(position, tabSchemeUrl)
        // The tab is matched by substring, so any scheme URL that contains the message path counts
        // as the message tab.
        val isMsgTab = tabSchemeUrl.contains("valpage://chat_room_message")
        Logger2.info("TaskEntrySlice", "updateTask isMessageTab :$isMsgTab")
        isMessageTab.postValue(isMsgTab)
        if (!isMsgTab) {
            dismissItemDialog()
        }
    }

    /**
     * Uses the room event value cached at call time. An entrance matches when any of its
     * conditions has type "barrage" and content exactly equal to the sent text. Example: with two
     * matching entrances, only the first one's missionId is reported, and a null first id reports
     * nothing.
     */
    fun reportBarrageIfNeed(barrageText: String?) {
        if (barrageText.isNullOrEmpty()) return
        val entrances = promoteModel?.chatRoomEvent?.value?.rsp?.liveDialogActivity?.entrances ?: return
        val pendingEntrances = entrances.filter { entrance ->
            entrance.detail?.conditionList?.any { condition ->
                condition?.type == "barrage" && condition?.barrageContent == barrageText
            } == true
        }
        val pendingReportId = pendingEntrances.map { it.missionId }
        if (pendingReportId.isEmpty()) return
        Logger2.info("TaskEntrySlice", "reportBarrageIfNeed: pendingReportId=${pendingReportId.joinToString()}, barrage=$barrageText")
        pendingReportId.first()?.let { missionId ->
            ClubBarrageReportReq(taskId = missionId.toString()).post(object : ProtocolCallback<ClubBarrageReportRsp> {
                override fun onSuccess(rsp: ClubBarrageReportRsp?, isForce: Boolean) {
                    Logger2.info("TaskEntrySlice", "report barrage success: $rsp")
                    promoteModel?.reload()
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger2.error("TaskEntrySlice", "report barrage fail: $errCode, $errMsg")
                }
            })
        }
    }

    /**
     * Every published comment is reported as a "comment" mission, even when no entrance has a
     * comment condition.
     */
    @Subscribe
    fun onCommentPublished(event: CommentPublishedEvent) {
        Logger2.info("TaskEntrySlice", "onCommentPublished in ChatRoom")
        ClubMissionReportReq("comment").post(object : ProtocolCallback<ClubMissionReportRsp> {
            override fun onSuccess(rsp: ClubMissionReportRsp?, isForce: Boolean) {
                Logger2.info("TaskEntrySlice", "report comment success: $rsp")
                promoteModel?.reload()
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.error("TaskEntrySlice", "report comment fail: $errCode, $errMsg")
            }
        })
    }

    private fun dismissItemDialog() {
        Logger2.debug("TaskEntrySlice", "dismissItemDialog")
        // The work is posted to the RecyclerView's queue. Only TaskEntryItem rows are dismissed;
        // ProgressEntryItem rows and a null bodyItems list are skipped.
        taskEntryContainer.post {
            val visibleItems = beanAdapter.bodyItems?.filterIsInstance<TaskEntryItem>()
            visibleItems?.forEach {
                it.dismiss()
            }
        }
    }

    private fun entryItemBuilder(): ItemBuilder<Entrance> {
        return EntranceItemBuilder
    }

    private fun refreshTaskEntries(list: List<Entrance?>, isLandSpace: Boolean) {
        (taskEntryContainer.adapter as BaseBeanAdapter).apply {
            // The landscape flag is stored in the adapter context before refreshBeans runs. The
            // beans are then sorted by EntranceOrdinalComparator.
            addContextData("is_landscape", isLandSpace)
            refreshBeans(list.sortedWith(EntranceOrdinalComparator()))
        }
    }

    /**
     * Nothing is shown unless the response has a popup mission and a non-empty entrance list. The
     * entrance is matched by missionId. A "reward" popup also needs rewardDialogData, "task" needs
     * only the entrance, and other types are ignored.
     */
    private fun popupDialogIfNeed(activity: ChatRoomActivity, rsp: ChatRoomRsp?) {
        if (rsp == null) return
        val popupMission = rsp.liveDialogActivity?.popupMission ?: return
        val entrances = rsp.liveDialogActivity?.entrances
        if (entrances.isNullOrEmpty()) return
        val entrance = entrances.firstOrNull { it.missionId == popupMission.missionId }
        when (popupMission.type) {
            "reward" -> {
                val rewardDialogData = entrance?.rewardDialogData
                if (entrance != null && rewardDialogData != null) {
                    Logger2.info("TaskEntrySlice", "popupDialogIfNeed: type=reward, rewardDialog=${rewardDialogData.missionId}")
                    DialogManager.showDialog(activity, LotteryResultView(activity).apply {
                        this.entrance = entrance
                        this.rewardDialogData = rewardDialogData
                    }, popupMission.missionId.toString(), 2)
                }
            }

            "task" -> {
                entrance?.run {
                    Logger2.info("TaskEntrySlice", "popupDialogIfNeed:type=reward, rewardDialog=$missionId")
                    DialogManager.showDialog(
                        activity, TaskDetailView(activity).apply {
                            // The detail view is built from the matched entrance.
                            taskDetailData = TaskDetailData(this@run)
                        }, popupMission.missionId.toString())
                }
            }
        }
    }

    companion object {

    }

    private class EntranceOrdinalComparator : Comparator<Entrance?> {
        override fun compare(o1: Entrance?, o2: Entrance?): Int {
            // Sorts by descending ordinal, and a null entrance counts as Int.MAX_VALUE. Example:
            // ordinals 1, 5 and a null entrance sort as null, 5, 1.
            return compareValues(o2?.ordinal ?: Int.MAX_VALUE, o1?.ordinal ?: Int.MAX_VALUE)
        }
    }

    private object EntranceItemBuilder : ItemBuilder<Entrance> {
        override fun build(context: Context, item: Entrance?): LegoItem {
            return createItem(context, item)
        }

        private fun createItem(context: Context, item: Entrance?): LegoItem {
            // The type "all" gets a progress item. Any other type, a null type or a null item
            // falls back to TaskEntryItem.
            return when (item?.type) {
                "all" -> ProgressEntryItem(context, item)
                else -> TaskEntryItem(context, item)
            }
        }
    }

    private inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every row gets a 20dp top gap, the first one included.
            outRect.top = ConvertUtils.dp2px(20f)
        }
    }

    /**
     * Only consumes the combined room-event values, since the list work happens inside the combine
     * lambda.
     */
    object NoopRoomObserver : Observer<ChatRoomEvent?> {
        fun onRoomStateChanged(r: ChatRoomEvent?) {
        }

        override fun onChanged(t: ChatRoomEvent?) {
            onRoomStateChanged(t)
        }
    }

    class ActivityVisibilityObserver(private val activity: ChatRoomActivity) : Observer<Boolean?> {
        /**
         * The observed value is the landscape flag. A null value is treated like false and applies
         * the portrait UI.
         */
        override fun onChanged(visible: Boolean?) {
            if (visible == true) {
                OrientationUiHelper.applyLandscape(activity)
            } else {
                OrientationUiHelper.applyPortrait(activity)
            }
        }
    }
}
