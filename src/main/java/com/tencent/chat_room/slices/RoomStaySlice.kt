/*
 * Sends analytics for a user's stay in a chat room. onCreate starts a page-load span and attaches
 * two observers to chatRoomEvent: one keeps the first non-empty server_ts, and TabsObserver ends
 * the span once the response carries tabs. onResume and onPause bracket timed events that use
 * matching ids and properties, and onPause also sends the time since resumeTime. onStart and
 * onStop measure the visible time and report the watch, with the saved server timestamp, only
 * after five minutes.
 */
package com.tencent.chat_room.slices

import androidx.lifecycle.Observer
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.mlol.community.api.report.CommunityReport
import com.tencent.mlol.monitor.MonitorFacade
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties

/**
 * 房间停留分片，用于统计房间埋点等
 */
internal class RoomStaySlice : BaseChatRoomSlice() {

    /**
     * Set once a non-empty server_ts is stored and reset in onStart, so the first timestamp seen
     * after each start replaces the old one.
     */
    private var loaded = false
    /**
     * Can still be null when onStop reports if no response carried a timestamp.
     */
    private var serverTs: String? = null
    private var startTime: Long = 0
    /**
     * Set only when onResume found a roomInfo; onPause subtracts it to get the duration.
     */
    private var resumeTime: Long = 0

    override fun onCreate() {
        super.onCreate()
        val activity = this.chatActivity ?: return

        // Closed by TabsObserver through endPageLoadOnce once tabs arrive.
        MonitorFacade.getPageMetric().startSpan(activity, "直播间")

        observeRoomData()

        promoteModel?.chatRoomEvent?.observe(activity, TabsObserver(activity))
    }

    override fun onResume() {
        super.onResume()
        // 进入房间打点
        val roomInfo = roomInfo ?: return
        resumeTime = System.currentTimeMillis()
        run {
            val properties = SafeProperties()
            properties.setProperty("type", "chat_room")
            properties.setProperty("vid", "" + roomInfo.vid)
            properties.setProperty("from_source", roomInfo.fromSource)
            // Paired with the traceEventEnd in onPause, which uses the same id, number and keys.
            MtaHelper.traceEventStart("23701", 600, properties)
        }

        // 有标题时开始统计官方直播间停留时长
        if (!roomInfo.title.isNullOrEmpty()) {
            val properties = SafeProperties()
            properties.setProperty("title", roomInfo.title)
            // Ended in onPause only if the title is still non-empty then.
            MtaHelper.traceEventStart("stay_official_live_room_time", properties)
        }
    }

    override fun onPause() {
        super.onPause()
        // 离开房间打点
        val user = promoteModel?.chatRoomEvent?.value?.rsp

        // 打点
        run {
            val properties = SafeProperties()
            properties.setProperty("type", "chat_room")
            // With roomInfo null, the concatenation yields the text "null" as the vid.
            properties.setProperty("vid", "" + roomInfo?.vid)
            properties.setProperty("from_source", roomInfo?.fromSource ?: "")
            MtaHelper.traceEventEnd("23701", 600, properties)
        }

        run {
            val properties = SafeProperties()
            properties.setProperty("roomid", user?.real_chat_id)
            // For example, a resume at 10,000 ms and a pause at 70,000 ms give the duration
            // "60000".
            val stayTime = System.currentTimeMillis() - resumeTime
            properties.setProperty("duration", "" + stayTime)
            properties.setProperty("playType", "chat_room")
            MtaHelper.traceEvent("61147", 3110, properties)
        }

        // 结束官方直播间停留时长统计
        if (!roomInfo?.title.isNullOrEmpty()) {
            val properties = SafeProperties()
            properties.setProperty("title", roomInfo?.title)
            properties.setProperty("vid", roomInfo?.vid)
            // 附带对阵双方队名
            if (user != null) {
                properties.setProperty("teamAName", user.team_name_a)
                properties.setProperty("teamBName", user.team_name_b)
            }
            MtaHelper.traceEventEnd("stay_official_live_room_time", properties)
        }
    }

    private fun observeRoomData() {
        MtaHelper.traceEvent("23781", 600, SafeProperties().apply { setProperty("plat", "qt") })

        MtaHelper.traceEvent("23703", 600,
                SafeProperties().apply {
                    setProperty("type", "chat_room")
                    setProperty("from_source", roomInfo?.fromSource ?: "")
                })
        // 上报用
        val activity = chatActivity ?: return
        promoteModel?.chatRoomEvent?.observe(activity,
                object : Observer<Any?> {
                    override fun onChanged(o: Any?) {
                        // The nullable cast passes a null value through, and handleEvent then
                        // stores nothing.
                        handleEvent(o as ChatRoomEvent?)
                    }

                    fun handleEvent(e1: ChatRoomEvent?) {
                        // 只记录第一次拿到的服务器时间戳
                        if (!loaded) {
                            val server_ts = e1?.rsp?.server_ts

                            if (!server_ts.isNullOrEmpty()) {
                                loaded = true
                                serverTs = server_ts
                            }
                        }
                    }
                })
    }

    override fun onStart() {
        super.onStart()
        loaded = false
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        val length = System.currentTimeMillis() - startTime
        // 停留满 5 分钟才上报
        if (length >= 1000 * 60 * 5) {
            CommunityReport.getInstance().reportLiveWatched(this.serverTs)
        }
    }

    /**
     * Holds the activity it was built with, because endPageLoadOnce needs it to match the span
     * started in onCreate.
     */
    private class TabsObserver(private val activity: ChatRoomActivity) : Observer<Any?> {
        override fun onChanged(o: Any?) {
            checkTabsEmpty(o as ChatRoomEvent?)
        }

        fun checkTabsEmpty(e1: ChatRoomEvent?) {
            val tabs = e1?.rsp?.tabs
            if (!tabs.isNullOrEmpty()) {
                //直播间消息已显示
                MonitorFacade.getPageMetric().endPageLoadOnce(activity, "直播间")
            }
        }
    }
}
