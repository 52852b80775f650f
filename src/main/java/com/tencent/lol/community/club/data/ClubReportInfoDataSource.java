/*
 * Fetches report info for either a club or a player, depending on isPlayer, as a one-shot
 * Observable driven by the DataEvent payload. The payload must be a non-empty String id. For
 * players it becomes player_id, sent together with the optional clubId; for clubs it becomes
 * club_id. Successful bodies are cached per kind and id, and a failed request falls back to that
 * cache. The parsed ReportInfoRsp is stamped with the requested id and emitted once from a
 * ThreadManager executor task, followed by completion, unless the subscriber disposed first.
 */
package com.tencent.lol.community.club.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonObject;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.lol.community.club.domain.interactor.ClubReportInfoUsecase;
import com.tencent.mlol.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.nio.charset.Charset;

/**
 * 俱乐部报告信息数据源，支持战队以及球员
 */
public class ClubReportInfoDataSource implements DataCallback<DataEvent, DataResult.Result<ClubReportInfoUsecase.ReportInfoRsp>> {

    /**
     * 是否是球员
     */
    private boolean isPlayer ;
    /**
     * 球员类型时附带的俱乐部id
     */
    private String clubId;

    /**
     * clubId is only sent for player requests. Club requests take their id from the event payload
     * instead.
     */
    public ClubReportInfoDataSource(boolean isPlayer, String clubId) {
        this.isPlayer = isPlayer;
        this.clubId = clubId;
    }

    @Override
    public Observable<DataResult.Result<ClubReportInfoUsecase.ReportInfoRsp>> load(DataEvent dataEvent, Object loadParam) {
        return Observable.create(emitter -> {
            requestAlgorithmInfo(dataEvent, emitter);
        });
    }

    @Override
    public void load(DataEvent event, Object loadParam, Callback<DataResult.Result<ClubReportInfoUsecase.ReportInfoRsp>> callback) {

    }

    private void requestAlgorithmInfo(DataEvent dataEvent, ObservableEmitter emitter) throws Exception {
        String id = null;
        if(dataEvent.getPayload() instanceof String) {
            id = (String) dataEvent.getPayload();
        }
        // A payload that is not a String, or is empty, returns here without a request, so the
        // Observable neither emits nor completes.
        if(TextUtils.isEmpty(id)) {
            return;
        }
        String url = "https://community.example/go/" + "club/get_algorithm_info";
        url = AppConfig2.resolveUrl(url);
        JsonObject body = new JsonObject();
        // The type value picks which id key the server reads: player_id for "player", club_id for
        // "club".
        if(isPlayer) {
            body.addProperty("type", "player");
            body.addProperty("player_id", id);
            if(!TextUtils.isEmpty(clubId)) {
                body.addProperty("club_id", clubId);
            }
        } else {
            body.addProperty("type", "club");
            body.addProperty("club_id", id);
        }
        // id is reassigned above, so an effectively final copy is captured by the callback.
        String eventId = id;
        HttpProtocolUtils.postJson(url, HttpHeaders.create(),body.toString(), (err, resp) -> onResponse(eventId, emitter, err, resp));
    }

    private void onResponse(String id, ObservableEmitter emitter, HttpProtocol.ErrorCode err, HttpProtocol.Response resp) {
        // Key example: player id "42" gives "get_club_fans_level_player_42", so club and player
        // entries with the same id are kept apart in the cache.
        String uniTag = "get_club_fans_level_" + (isPlayer ? "player" : "club") + "_" + id;
        String resultStr = null;
        if (err == HttpProtocol.ErrorCode.Succeeded) {
            resultStr = resp.asText(Charset.defaultCharset());
            if(null != resultStr) {
                CacheManager.getInstance().put(uniTag, resultStr, 2);
            }
            Logger2.info("ClubReportInfoDataSource", "net resultStr:" + resultStr);
        } else {
            // The network failed, so the last successful body for this kind and id is reused. If
            // none exists, rsp stays null and the result is unsuccessful.
            resultStr = CacheManager.getInstance().get(uniTag,String.class);
            Logger2.info("ClubReportInfoDataSource", "cache resultStr:" + resultStr);
        }
        ClubReportInfoUsecase.ReportInfoRsp rsp = null;
        if(!TextUtils.isEmpty(resultStr)) {
            try {
                // Malformed JSON is logged and treated like a missing body.
                rsp = GsonUtils.fromJson(resultStr, ClubReportInfoUsecase.ReportInfoRsp.class);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        ClubReportInfoUsecase.ReportInfoRsp finalRsp = rsp;
        // Emission happens on an executor thread and is skipped entirely once the subscriber has
        // disposed.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!emitter.isDisposed()) {
                    DataResult.Result<ClubReportInfoUsecase.ReportInfoRsp> result = new DataResult.Result<>();
                    // Success needs a parsed response with result 0 and ObjectUtils.isEmpty(data) false. A cached
                    // body can make this true while realSuccess is false.
                    boolean success = null != finalRsp && finalRsp.result == 0 && !ObjectUtils.isEmpty(finalRsp.data);
                    result.setSuccess(success);
                    if (finalRsp != null) {
                        // The requested id is written onto the response so consumers can match it
                        // to their request. It is set even when success is false, but then the
                        // data is not handed out.
                        finalRsp.id = id;
                    }
                    result.setData(success ? finalRsp : null);
                    // realSuccess is true only when the request itself succeeded. It is false when
                    // the result came from the cache or from nothing.
                    result.putExtra("realSuccess", err == HttpProtocol.ErrorCode.Succeeded);
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }
}
