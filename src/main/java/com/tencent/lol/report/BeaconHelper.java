/*
 * Wraps the Beacon event SDK and the Qimei device-id SDK. init2 runs once: it initializes Qimei,
 * then Beacon, starts a background HandlerThread and binds an IReportService. The public page,
 * action and timed-event calls check their input on the caller's thread, convert Properties to a
 * String map and post the work to that handler. Page and timed-event state is therefore only
 * touched on that single thread. Every finished item goes through reportEvent, which sends the map
 * to Beacon and, while the bound service is connected, also forwards it as JSON.
 */
package com.tencent.lol.report;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.dirk.assistapp.IReportService;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventResult;
import com.tencent.common.log.Logger2;
import com.tencent.qimei.log.IObservableLog;
import com.tencent.qimei.sdk.IQimeiSDK;
import com.tencent.qimei.sdk.Qimei;
import com.tencent.qimei.sdk.QimeiSDK;
import com.tencent.wgx.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * beacon api器，提供事件上报的各种api
 */
public class BeaconHelper {

  /**
   * Parameter key and values that mark an event's kind: page duration, plain action or timed
   * event. APP_DURATION carries elapsed milliseconds.
   */
  private static final String APP_TYPE = "app_type";
  private static final String APP_TYPE_PAGE = "page";
  private static final String APP_TYPE_ACTION = "action";
  private static final String APP_TYPE_DURATION = "duration";
  private static final String APP_DURATION = "app_duration";

  /**
   * 页面信息
   */
  private static String currentPage;
  /**
   * Wall-clock start of the tracked page in ms. 0 means unset, and endPage refuses to report when
   * it is not positive.
   */
  private static long pageStartTime;

  /**
   * Created in initBeacon. While it is null, every public reporting call returns at once, so
   * nothing is queued before Beacon starts.
   */
  private static Handler handler;
  /**
   * Timed events in progress, keyed by buildKey(eventId, params). The params map and the
   * start-time map share the same keys.
   */
  private static Map<String, Map<String, String>> pendingParams = new HashMap<>();
  private static Map<String, Long> pendingStartTimes = new HashMap<>();

  private static Map<String, String> globalParams = new HashMap<>();
  /**
   * Returned by getQimei36OrDefault while no qimei36 is known, and replaceable through
   * setDefaultId.
   */
  private static String defaultId = "default_empty";

  private static String qimei16, qimei36;
  /**
   * Set before either SDK starts, so any later init2 call returns at once, even if the first one
   * failed part way.
   */
  private static boolean initialized;
  /**
   * True between an accepted beginPage and the matching endPage, so only one page is tracked at a
   * time.
   */
  private static boolean pageTracking;

  public static void init2(Context context, String channelId, boolean isDebug) {
    if (context == null || initialized) {
      return;
    }
    initialized = true;
    String key = MetaDataUtils.getMetaDataInApp("BEACON_APP_KEY");
    // Logs only the key's characters after index 13. A null key, or one shorter than 15
    // characters, logs as err key.
    Logger2.info("BeaconHelper", "init key: ***" + (key == null || key.length() < 15 ? "err key" : key.substring(14)));
    initQimei(context, key, channelId, isDebug);
    initBeacon(context, key, channelId, isDebug);
  }

  private static void initQimei(Context context, String key, String channelId, boolean isDebug) {
    // 配置基本信息
    IQimeiSDK qimeiSDK = QimeiSDK.getInstance(key);
    // Enables audit and marks privacy consent as given on the same instance before it is
    // initialized.
    qimeiSDK.getStrategy().enableAudit(true).setUserAgreePrivacy(true);
    boolean init = qimeiSDK.setChannelID(channelId) //渠道号
      .setAppVersion(AppUtils.getAppVersionName()) // 这里填写AppVersion
      .setLogAble(isDebug) // 设置日志开关
      .setLogObserver(new IObservableLog() {
        @Override
        public void onLog(String log) {
          if (isDebug) {
            Logger2.info("BeaconHelper", "qimei log:" + log);
          }
        }
      })
      .init(context);
    Logger2.info("BeaconHelper", "init qimei success: " + init);
    // 获取QIMEI
    // 优先同步获取qimei，获取不到再异步获取
    Qimei qimei = qimeiSDK.getQimei();
    // A cached id is used at once. Otherwise the SDK callback fills the fields later, and
    // getQimei16 and getQimei36 return empty strings until then.
    if (qimei != null && !qimei.isEmpty()) {
      Logger2.info("BeaconHelper", "sync OldQimei: " + qimei.getQimei16() + ", newQimei: " + qimei.getQimei36());
      BeaconHelper.qimei16 = qimei.getQimei16();
      BeaconHelper.qimei36 = qimei.getQimei36();
    } else {
      qimeiSDK.getQimei(qimei1 -> onQimeiAsync(qimei, qimei1));
    }
  }

  /**
   * When the callback delivers a value, both ids are overwritten. A null result only logs an error
   * and leaves the ids as they were.
   */
  private static void onQimeiAsync(Qimei oldQimei, Qimei qimei) {
    if (qimei != null) {
      Logger2.info("BeaconHelper", "async OldQimei: " + qimei.getQimei16() + ", newQimei: " + qimei.getQimei36());
      BeaconHelper.qimei16 = qimei.getQimei16();
      BeaconHelper.qimei36 = qimei.getQimei36();
    } else {
      Logger2.error("BeaconHelper", "qimei is null");
    }
  }

  private static void initBeacon(Context context, String key, String channelId, boolean isDebug) {
    try {
      BeaconReport instance = BeaconReport.getInstance();
      instance.setLogAble(isDebug);
      // Qimei is already set up by initQimei, so Beacon is told not to initialize it. If getModel
      // returns null, the concatenation turns it into the text "null".
      instance.start(context, key, BeaconConfig.builder().setModel(DeviceUtils.getModel() + "").setNeedInitQimei(false).build());
      //设置渠道
      if (!TextUtils.isEmpty(channelId)) {
        instance.setChannelID(key, channelId);
      }
      // Created only once; all deferred report work runs on this thread in post order.
      if (handler == null) {
        HandlerThread handlerThread = new HandlerThread("BeaconHelperThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
      }
      // Runs last, so if start throws, the handler is never created and every later public
      // reporting call returns at once.
      bindReportService(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置上报使用的用户ID和QQ号
   */
  public static void setUserInfo(String openId, String registerOpenId) {
    BeaconReport.getInstance().setUserID(openId);
    BeaconReport.getInstance().setQQ(registerOpenId);
  }


  /**
   * Entries with an empty key or value are ignored, and an existing key is overwritten.
   */
  public static void putGlobalParam(String key, String value) {
    if (null == globalParams) {
      globalParams = new HashMap<>();
    }
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      globalParams.put(key, value);
    }
  }

  public static void setDefaultId(String id) {
    defaultId = id;
  }

  /**
   * 页面开始时调用，统计每个页面打开的时间
   *
   * @param statId 页面id
   */
  public static void onPageStart(final String statId) {
    if (handler == null) {
      return;
    }
    if (TextUtils.isEmpty(statId)) {
      return;
    }
    // Posted so that page state is only read and written on the handler thread.
    handler.post(() -> {
      beginPage(statId);
    });
  }

  private static void beginPage(String statId) {
    // A start while another page is tracked is ignored. The first page keeps its start time, and
    // the second page's later end fails the id check and is dropped.
    if (pageTracking) {
      // 重复开始了
      return;
    }
    currentPage = statId;
    pageStartTime = System.currentTimeMillis();
    pageTracking = true; // 算真正的开始了
  }


  /**
   * 页面结束时调用，统计每个页面打开的时间
   *
   * @param statId   页面id
   */
  public static void onPageEnd(final String statId) {
    if (handler == null) {
      return;
    }
    if (!initialized) {
      return;
    }
    if (TextUtils.isEmpty(statId)) {
      return;
    }
    handler.post(() -> {
      endPage(statId);
    });
  }

  private static void endPage(String statId) {
    if (!pageTracking) {
      // 不应该停止
      return;
    }
    // Only the page that began tracking can end it; any other id returns and tracking continues.
    if (!TextUtils.equals(statId, currentPage)) {
      return;
    }
    long pageEndTime = System.currentTimeMillis();
    // An unset start, or one later than now, returns before pageTracking is cleared, so the page
    // stays tracked until a valid end.
    if (pageStartTime <= 0 || pageStartTime > pageEndTime) {
      // 时间错误，不上报了
      return;
    }
    pageTracking = false;
    Map<String, String> params = new HashMap<>();
    if (!isNullOrEmpty(globalParams)) {
      params.putAll(globalParams);
    }
    // For example, a start of 1000 and an end of 4500 report app_duration 3500 with app_type page.
    // These two keys override global params of the same name.
    params.put(APP_DURATION, String.valueOf(pageEndTime - pageStartTime));
    params.put(APP_TYPE, APP_TYPE_PAGE);
    reportEvent(statId, params);
    pageStartTime = 0L;
    currentPage = null;

  }

  /**
   * 上报用户事件
   */
  public static void reportAction(final String eventId, Properties params) {
    if (handler == null) {
      return;
    }
    if (!initialized) {
      return;
    }
    if (TextUtils.isEmpty(eventId)) {
      return;
    }
    // Converted on the caller's thread, so the posted task works on its own map rather than the
    // caller's Properties.
    final Map<String, String> map = toStringMap(params);
    handler.post(() -> {
      reportActionMap(map, eventId);
    });
  }

  private static void reportActionMap(Map<String, String> params, String eventId) {
    try {
      // Null or empty Properties arrive here as null, so an action with no params still reports,
      // with only app_type action.
      if (params == null) {
        params = new HashMap<>();
      }
      params.put(APP_TYPE, APP_TYPE_ACTION);
      reportEvent(eventId, params);
    } catch (Exception e) {
      Logger2.printException(e);
    }
  }

  /**
   * 开始事件，统计某个事件消耗的时间，eventID+params相当于事件的唯一KEY
   */
  public static void beginTimedEvent(final String eventId, Properties params) {
    if (handler == null) {
      return;
    }
    if (!initialized) {
      return;
    }
    if (TextUtils.isEmpty(eventId)) {
      return;
    }
    final Map<String, String> map = toStringMap(params);
    handler.post(() -> {
      storeTimedEvent(eventId, map);
    });
  }

  private static void storeTimedEvent(String eventId, Map<String, String> map) {
    // toStringMap returns null for empty params, and null gives the key ei_<event>_null. A begin
    // with no params therefore cancels the pending event under that key instead of starting one.
    String key = buildKey(eventId, map);
    if (map == null) {
      // 直接删除
      pendingParams.remove(key);
      pendingStartTimes.remove(key);
    } else {
      // 没有删除就强制覆盖
      pendingParams.put(key, map);
      // Beginning the same key again replaces its params and resets its start time.
      pendingStartTimes.put(key, System.currentTimeMillis());
    }
  }

  /**
   * 结束事件，统计某个事件消耗的时间，eventID+params相当于事件的唯一KEY
   *
   * @param eventId   事件id
   * @param params 参数，eventID+params相当于事件的唯一KEY
   */
  public static void endTimedEvent(final String eventId, Properties params) {
    if (handler == null) {
      return;
    }
    if (!initialized) {
      return;
    }
    if (TextUtils.isEmpty(eventId)) {
      return;
    }
    final Map<String, String> map = toStringMap(params);
    handler.post(() -> {
      finishTimedEvent(eventId, map);
    });
  }

  private static void finishTimedEvent(String eventId, Map<String, String> map) {
    String key = buildKey(eventId, map);
    Map<String, String> mapCache = pendingParams.get(key);
    if (map == null) {
      map = new HashMap<>();
    }
    // The key comes from the params' hashCode, so the stored params are compared again with
    // equals. On a mismatch the pending entry stays and nothing is reported.
    if (isNullOrEmpty(mapCache) && isNullOrEmpty(map) || (map.equals(mapCache))) {
      pendingParams.remove(key);
      Long start = pendingStartTimes.get(key);
      pendingStartTimes.remove(key);
      long now = System.currentTimeMillis();
      // A missing, unset or future start time drops the event after its entries have already been
      // removed.
      if (start == null || start <= 0 || start >= now) {
        // 时间不对，不上报了
        return;
      }
      // For example, a begin at 10000 and an end at 12500 report app_duration 2500 with app_type
      // duration. The keys are written into endTimedEvent's own converted map.
      map.put(APP_DURATION, String.valueOf(now - start));
      map.put(APP_TYPE, APP_TYPE_DURATION);
      reportEvent(eventId, map);
    }
  }

  private static void reportEvent(String eventId, Map<String, String> map) {
    if (!initialized) {
      return;
    }
    BeaconEvent beaconEvent = BeaconEvent.builder().withCode(eventId).withParams(map).build();
    EventResult result = BeaconReport.getInstance().report(beaconEvent);
    // Only non-zero error codes are logged, and a null result is ignored.
    if (result != null && result.errorCode != 0) {
      Logger2.info("BeaconHelper", "EventResult{" +
        " eventID:" + result.eventID +
        ", errorCode: " + result.errorCode +
        ", errorMsg: " + result.errMsg +
        "}");
    }
    // While no service has connected this is null, and only Beacon receives the event.
    IReportService service = reportService;
    if (service != null) {
      try {
        if (map != null) {
          // modID is taken from the params when present, otherwise empty, and the whole map is
          // sent as JSON.
          String modID = map.get("modID");
          if (modID == null) {
            modID = "";
          }
          String json = GsonUtils.toJson(map);
          if (json == null) {
            json = "";
          }
          reportService.report(eventId, modID, json);
        } else {
          service.report(eventId, "", "");
        }
      } catch (Exception e) {
        Logger2.errorWithException("BeaconHelper", "Event:" + eventId, e);
      }
    }

  }


  public static boolean isNullOrEmpty(Map params) {
    return params == null || params.isEmpty();
  }

  private static String buildKey(String eventId, Map<String, String> params) {
    // For example, event e with params {a=1} gives ei_e_ followed by that map's hashCode. Null or
    // empty params both give ei_e_null.
    return String.format("ei_%s_%s", eventId, isNullOrEmpty(params) ? "null" : params.hashCode());
  }

  /**
   * properties转map
   */
  public static Map<String, String> toStringMap(Properties properties) {
    // Null or empty input returns null rather than an empty map, which callers treat as no params.
    // Entries with a null key or value are skipped, and the rest are converted with toString.
    if (properties == null || properties.isEmpty()) {
      return null;
    }
    Map<String, String> map = new HashMap<>();
    for (Map.Entry<Object, Object> o : properties.entrySet()) {
      if (o != null) {
        if (o.getKey() != null && o.getValue() != null) {
          map.put(o.getKey().toString(), o.getValue().toString());
        }
      }
    }
    return map;
  }


  // 获取qimei36，如果为空，返回默认id
  public static String getQimei36OrDefault() {
    return TextUtils.isEmpty(qimei36) ? BeaconHelper.defaultId : qimei36;
  }

  public static String getQimei16() {
    return qimei16 == null ? "" : qimei16;
  }

  public static String getQimei36() {
    return qimei36 == null ? "" : qimei36;
  }

  private static IReportService reportService;

  private static void bindReportService(Context context) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setAction("com.example.assistapp.service.ReportService");
    intent.setPackage("com.example.assistapp");
    // BIND_AUTO_CREATE asks the system to create the service if needed. The bind result is not
    // checked, so a service that never connects leaves reportService null.
    context.bindService(intent, new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        // Once this runs, reportEvent starts forwarding events to the service.
        reportService = IReportService.Stub.wrap(service);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {

      }
    }, Context.BIND_AUTO_CREATE);
  }

}
