/*
 * Sends club fan-growth reports to the server and keeps a per-user, per-day running total of club
 * visit time that triggers a "read" report. The singleton registers itself with EventCenter when
 * constructed, so its @TopicSubscribe methods receive task, login and logout topics. Visit time
 * lives in currentVisitKey and totalVisitInterval. initVisitTime loads the total from CacheManager
 * under the key, addVisitTime adds to it and saveVisitTime writes it back. refreshVisitKey moves
 * to a new key when the user or the day changes. Successful report requests publish RN_Refresh
 * naming the fans center.
 */
package com.tencent.lol.community.club;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.ProtocolRequest;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FansGrowUpReportHelper {

  /**
   * The holder class is initialized on the first call, so the instance and its EventCenter
   * registration are created lazily and once.
   */
  public static FansGrowUpReportHelper getInstance() {
    return InstanceHolder.instance;
  }

  private FansGrowUpReportHelper() {
    // Registers this instance so that its @TopicSubscribe methods receive their topics.
    EventCenter.getInstance().register(this);
  }

  private static class InstanceHolder {
    private static final FansGrowUpReportHelper instance = new FansGrowUpReportHelper();
  }

  /**
   * 上报俱乐部粉丝成长行为，like和comment需要带uuid
   */
  public void reportClubAction(String actionId, String clubId, String postIdOrUuid) {
    // An empty action or club id drops the report silently. like and comment also need a post id
    // or uuid; without one an error is logged and nothing is sent.
    if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(clubId)) {
      return;
    }
    Logger2.info("FansGrowUpReportHelper", String.format("reportEnterClubHome action:%s,cluid:%s", actionId, clubId));
    Map<String, String> map = new HashMap<String, String>();
    map.put("club_id", clubId);
    map.put("item_id", actionId);
    if (TextUtils.equals(actionId, "like") || TextUtils.equals(actionId, "comment")) {
      if (TextUtils.isEmpty(postIdOrUuid)) {
        Logger2.error("FansGrowUpReportHelper", String.format("reportAction null uuid  action:%s,cluid:%s", actionId, clubId));
        return;
      }
      map.put("uuid", postIdOrUuid);
    }
    // The body is the JSON of club_id, item_id and, for like or comment, uuid. onFail does
    // nothing, so a failed report is not retried.
    ProtocolRequest protocolRequest = new ProtocolRequest();
    protocolRequest.setPath("/go/club/fans_grow_up")
      .setBody(GsonUtils.toJson(map))
      .send(new BaseProtocol.ProtocolCallback<Object>() {
        @Override
        public void onSuccess(Object result, boolean fromCache) {
          EventCenter.getInstance().publish("RN_Refresh", "WGClubFansCenter");// 数据刷新
        }

        @Override
        public void onFail(int code, String reason) {
        }
      });
  }

  public void reportEnterClub(String clubId) {
    if (TextUtils.isEmpty(clubId)) {
      return;
    }
    Logger2.info("FansGrowUpReportHelper", String.format("reportEnterClubHome cluid:%s", clubId));
    Map<String, String> map = new HashMap<String, String>();
    map.put("club_id", clubId);
    ProtocolRequest protocolRequest = new ProtocolRequest();
    // Posts only club_id to the fans-active endpoint and, like reportClubAction, ignores failures.
    protocolRequest.setPath("/go/club/fans_active")
      .setBody(GsonUtils.toJson(map))
      .send(new BaseProtocol.ProtocolCallback<Object>() {
        @Override
        public void onSuccess(Object result, boolean fromCache) {
          EventCenter.getInstance().publish("RN_Refresh", "WGClubFansCenter");// 数据刷新
        }

        @Override
        public void onFail(int code, String reason) {
        }
      });
  }

  private String currentVisitKey;
  private long totalVisitInterval;

  /**
   * An interval is added only when positive. Once the total passes 5 * 60 * 1000 = 300000 ms, a
   * read is reported for the given club, and the total is reset to zero and saved. For example,
   * 200000 + 150000 = 350000 triggers a report. Below the threshold the total stays in memory
   * until saveVisitTime runs.
   */
  public void addVisitTime(long interval, String clubId) {
    Logger2.info("FansGrowUpReportHelper", "addClubVisitTime  totalVisitClubUgcInterval:" + totalVisitInterval + "  &interval:" + interval);
    if (interval > 0) {
      totalVisitInterval += interval;
      if (totalVisitInterval > 5 * 60 * 1000) { // 累计超过5分钟上报一次阅读
        getInstance().reportClubAction("read", clubId, null);
        totalVisitInterval = 0;
        saveVisitTime();
      }
    }
  }

  @TopicSubscribe(topic = "report_club_task")
  public void onReportAction(HashMap<String, String> params) {
    if (params != null) {
      // Maps the topic's taskType and clubId onto a report with no uuid, so like or comment task
      // types are dropped by reportClubAction's uuid check.
      reportClubAction(params.get("taskType"), params.get("clubId"), null);
    }
  }

  @TopicSubscribe(topic = "App_Login_Success")
  public void onLoginEvent() {
    // If logout cleared currentVisitKey, initVisitTime builds a key for the new user and loads
    // that user's stored total.
    initVisitTime();
  }


  @TopicSubscribe(topic = "App_Login_Out")
  public void handleLoginOut() {
    // Saves the total under the old key before clearing it, so the next initVisitTime builds a
    // fresh key.
    saveVisitTime();
    currentVisitKey = "";
    totalVisitInterval = 0;
  }

  // 访问时长按用户和日期记录，key变化时切换到新的记录
  public void refreshVisitKey() {
    // The key combines the user id and the start of today, so a new user or a new day gives a
    // different key. The old total is saved first only when positive, and then the new key's
    // stored total is loaded.
    String newUgcVisitKey = buildVisitKey();
    if (!TextUtils.equals(currentVisitKey, newUgcVisitKey)) {
      if (totalVisitInterval > 0) {
        saveVisitTime();
      }
      currentVisitKey = newUgcVisitKey;
      initVisitTime();
    }
  }

  private void initVisitTime() {
    if (TextUtils.isEmpty(currentVisitKey)) {
      currentVisitKey = buildVisitKey();
    }
    totalVisitInterval = 0;
    if (!TextUtils.isEmpty(currentVisitKey)) {
      // Reads the cached total, defaulting to 0 when absent. Negative values are clamped to 0.
      totalVisitInterval = CacheManager.getInstance().get(currentVisitKey, 0L);
      Logger2.info("FansGrowUpReportHelper", "initVisitUgcTime  currentVisitUgcTimeKey:" + currentVisitKey + "  &totalVisitClubUgcInterval:" + totalVisitInterval);
      if (totalVisitInterval < 0) {
        totalVisitInterval = 0;
      }
    }
  }

  public void saveVisitTime() {
    if (!TextUtils.isEmpty(currentVisitKey)) {
      CacheManager.getInstance().put(currentVisitKey, totalVisitInterval, 2);
      Logger2.info("FansGrowUpReportHelper", "saveVisitUgcTime  currentVisitUgcTimeKey:" + currentVisitKey + "  &totalVisitClubUgcInterval:" + totalVisitInterval);
    }
  }

  private static String buildVisitKey() {
    // For example, user id u and a day start of 1700000000 seconds give
    // club_ugc_visit_interval_u_1700000000, which stays the same all day.
    return String.format("club_ugc_visit_interval_%s_%s", AppContext.getUserId(), getTodayStartSeconds());
  }

  private static long getTodayStartSeconds() {
    // Zeroes the hour, minute and second of the current local time. Milliseconds are left, but the
    // division drops them, so the result is local midnight in whole seconds.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    return cal.getTimeInMillis() / 1000;
  }
}
