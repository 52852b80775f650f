/*
 * Receives push broadcasts from WGAccessManager and turns each supported message type into a local
 * reaction: refreshing red points, notifying the fans manager, reporting a task reward, or showing
 * a team-invite floating tip. A single lazily created instance owns one BroadcastListener, and
 * registerListener and unregisterListener add and remove that same object. Each broadcast flows
 * from onBroadcast into handleBroadcast, which compares msgType against BusinessType values and
 * hands the raw payload to a per-type helper. Payload formats differ by type: task rewards arrive
 * as an encoded TaskRewardInfoMsg and team invites as JSON text. Message types not listed are
 * ignored.
 */
package com.tencent.chat.message;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.community.api.report.TaskRewardReport;
import com.tencent.mlol.floatingview.api.IFloatingViewService;
import com.tencent.mlol.floatingview.api.TipsInfo;
import com.tencent.qt.base.protocol.mlol_community.TaskRewardInfoMsg;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wglogin.wgaccess.BroadcastListener;
import com.tencent.wglogin.wgaccess.BusinessType;
import com.tencent.wglogin.wgaccess.WGAccessManager;
import com.tencent.wgx.utils.NumberUtil;

import java.io.IOException;

/**
 * 专门处理 LOL 特有的消息
 */
public class LolMsgManager {

    /**
     * Created on the first getInstance call, with no locking, and never cleared afterwards.
     */
    private static LolMsgManager instance;

    public static LolMsgManager getInstance() {
        if (instance == null) {
            instance = new LolMsgManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager and its single listener
     * object.
     */
    private LolMsgManager() {
    }

    /**
     * Held in a field so that removeBroadcastListener receives the exact object that
     * addBroadcastListener registered.
     */
    private BroadcastListener broadcastListener = new BroadcastListener() {
        @Override
        public void onBroadcast(int msgType, int resultCode, byte[] expressMsg) {
            // resultCode is not consulted; dispatch depends only on the message type and the
            // payload.
            handleBroadcast(msgType, expressMsg);
        }

        // Always returns true, whether the type matched, was ignored or threw, and onBroadcast
        // drops the result. Both try blocks log any exception instead of letting it reach the
        // broadcast dispatcher, so one malformed message does not stop later ones from being
        // handled.
        private boolean handleBroadcast(int msgType, byte[] expressMsg) {
            try {
                Logger2.debug("LolMsgManager", "onReceiveBroadcastMessage " + msgType);

                try {
                    if (msgType == BusinessType.BUSINESS_TYPE_COMMON_NEW_MSG_RECEIVED_NOTIFY.getValue()) {//个人消息更新通知
                        refreshPersonalRedPoints();
                    } else if (msgType == BusinessType.BUSINESS_TYPE_LOL_APP_FANS_CHANGE_NOTIFY.getValue()) {
                        //粉丝变化
                        com.tencent.qt.qtl.follow.data.fans.FansManager.getInstance().onFansChanged();
                    } else if (msgType == BusinessType.BUSINESS_TYPE_LOL_APP_COMMUNITY_REWARD_NOTIFY.getValue()) {
                        handleTaskReward(expressMsg);
                    } else if (msgType == BusinessType.BUSINESS_TYPE_LOL_APP_MENGYOU_FOCUS_TOPIC_RED_NOTIFY.getValue()) {
                        /* 梦友圈新消息红点推送 */
                        RedPointManager.getInstance().getRedPoint("ugc_friend").update(null);
                    } else if (msgType == BusinessType.BUSINESS_TYPE_TEAM_INVITE_NOTIFY.getValue()) {
                        // 组队邀请
                        handleTeamInvite(expressMsg);
                    }
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
            return true;
        }


        // Updates the MessageTotal red point with true and the RelatedMeGroup red point with null.
        // A red point that RedPointManager does not return is skipped.
        private void refreshPersonalRedPoints() {
            Logger2.info("LolMsgManager", "onPersonalMsgBroadcast");
            RedPoint newMessageRed = RedPointManager.getInstance().getRedPoint("MessageTotal");
            if (newMessageRed != null) {
                newMessageRed.update(true);
            }
            RedPoint pushMessageGroupRed = RedPointManager.getInstance().getRedPoint("RelatedMeGroup");
            if (pushMessageGroupRed != null) {
                pushMessageGroupRed.update(null);
            }
        }

        // A null payload is logged and dropped. Otherwise the bytes are decoded with the Wire
        // adapter of TaskRewardInfoMsg, and result is converted with NumberUtil.toInt. Only the
        // value 1 counts as success: result 1 reports success=true, and any other value reports
        // success=false. task_name and reward_info are passed to TaskRewardReport as title and
        // content.
        private void handleTaskReward(byte[] expressMsg) {
            if (expressMsg == null) {
                Logger2.error("LolMsgManager", "onTaskRewardBroadCast error, expressMsg is null");
                return;
            }
            try {
                TaskRewardInfoMsg taskRewardInfoMsg = TaskRewardInfoMsg.ADAPTER.decode(expressMsg);
                if (taskRewardInfoMsg == null) return;
                boolean success = NumberUtil.toInt(taskRewardInfoMsg.result) == 1;
                String title = taskRewardInfoMsg.task_name;
                String content = taskRewardInfoMsg.reward_info;
                Logger2.debug("LolMsgManager", "onTaskRewardBroadCast, success=" + success + " title=" + title + " content=" + content);
                TaskRewardReport.report(success, title, content);
            } catch (IOException e) {
                // Wire throws IOException for bytes that do not form a valid message, and the
                // reward is then not reported.
                Logger2.error("LolMsgManager", "onTaskRewardBroadCast error, wire parse error");
                e.printStackTrace();
            }
        }

        // Reads the payload as JSON text decoded with the platform default charset and maps it
        // onto TipsInfo with Gson. It then shows the tip through the IFloatingViewService found by
        // ServiceLocator. Any exception from parsing, lookup or display is only logged.
        private void handleTeamInvite(byte[] expressMsg) {
            if (expressMsg == null) {
                Logger2.error("LolMsgManager", "onTeamInviteBroadCast error, expressMsg is null");
                return;
            }
            try {
                TipsInfo tipsInfo = GsonUtils.fromJson(new String(expressMsg), TipsInfo.class);
                IFloatingViewService floatingViewService = ServiceLocator.getService(IFloatingViewService.class);
                floatingViewService.showFloatingTips(tipsInfo);
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
        }
    };

    /**
     * No broadcast is handled before this call; calling it twice hands the same listener object to
     * addBroadcastListener again.
     */
    public void registerListener() {
        WGAccessManager.getInstance().addBroadcastListener(broadcastListener);
    }

    /**
     * Removes the same object that registerListener added, so this instance stops reacting to
     * broadcasts.
     */
    public void unregisterListener() {
        WGAccessManager.getInstance().removeBroadcastListener(broadcastListener);
    }
}
