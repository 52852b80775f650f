/*
 * Loads the club home-page summary as a one-shot Observable. Subscribing posts a JSON body with
 * type and an optional club_id to the head-list endpoint, and the HTTP callback turns the reply
 * into a single DataResult. A successful body is cached under a key built from the URL, type and
 * clubId, and any non-success error code reads the last cached body for that key instead. The
 * parsed ClubSummaryRsp gets its tabs built for type, then one result is emitted and the stream
 * completed from a ThreadManager executor task, unless the subscriber has already disposed.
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
import com.tencent.lol.community.club.data.entity.ClubSummaryRsp;
import com.tencent.mlol.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.nio.charset.Charset;

/**
 * 获取战队首页信息
 */
public class AllClubSummaryDataSource implements DataCallback<DataEvent, DataResult.Result<ClubSummaryRsp>> {

    private String type;
    private String clubId;

    public AllClubSummaryDataSource() {
        this("club", null);
    }

    /**
     * An empty or null type falls back to "club", so type is never empty afterwards and setupTabs
     * in onResponse always builds tabs. clubId may stay null and is then left out of the request
     * body.
     */
    public AllClubSummaryDataSource(String type, String clubId) {
        this.type = type;
        if (TextUtils.isEmpty(type)) {
            this.type = "club";
        }
        this.clubId = clubId;
    }

    @Override
    public Observable<DataResult.Result<ClubSummaryRsp>> load(DataEvent event, Object loadParam) {
        // Nothing is sent until subscription, and each subscriber triggers its own POST.
        return Observable.create(emitter -> {
            requestHeadList(emitter);
        });
    }

    @Override
    public void load(DataEvent event, Object loadParam, Callback<DataResult.Result<ClubSummaryRsp>> callback) {

    }

    private void requestHeadList(ObservableEmitter emitter) throws Exception {
        String url = "https://community.example/go/" + "club/get_head_list";
        url = AppConfig2.resolveUrl(url);
        JsonObject body = new JsonObject();
        if(!TextUtils.isEmpty(type)) {
            body.addProperty("type", type);
        }
        if(!TextUtils.isEmpty(clubId)) {
            body.addProperty("club_id", clubId);
        }
        // url was reassigned above, so it is copied into an effectively final local that the
        // callback lambda can capture.
        String finalUrl = url;
        HttpProtocolUtils.postJson(url, HttpHeaders.create(),body.toString(),(i, d) -> onResponse(finalUrl, emitter, i, d));
    }

    private void onResponse(String url, ObservableEmitter emitter, HttpProtocol.ErrorCode i, HttpProtocol.Response d) {
        // Cache key, e.g. the resolved URL + "_type_club_clubid_null" when no clubId was given.
        // The fallback read only hits when the same type and clubId were stored before.
        String tag = url + "_type_" + type + "_clubid_" + clubId;
        String resultStr = null;
        if (i == HttpProtocol.ErrorCode.Succeeded) {
            resultStr = d.asText(Charset.defaultCharset());
            if(null != resultStr) {
                CacheManager.getInstance().put(tag, resultStr, 2);
            }
            Logger2.info("AllClubSummaryDataSource", "net resultStr:" + resultStr);
        } else {
            // The network failed, so the last successful body is reused. If none was stored,
            // resultStr stays empty, rsp stays null and the result is unsuccessful.
            resultStr = CacheManager.getInstance().get(tag,String.class);
            Logger2.info("AllClubSummaryDataSource", "cache resultStr:" + resultStr);
        }
        ClubSummaryRsp rsp = null;
        if(!TextUtils.isEmpty(resultStr)) {
            try {
                // Malformed JSON is logged and treated like a missing body.
                rsp = GsonUtils.fromJson(resultStr, ClubSummaryRsp.class);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        ClubSummaryRsp finalRsp = rsp;
        // The result is delivered from an executor task, not from the HTTP callback. The disposal
        // check drops it if the subscriber is gone.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!emitter.isDisposed()) {
                    DataResult.Result<ClubSummaryRsp> result = new DataResult.Result<>();
                    // Success needs a parsed response with result 0 and ObjectUtils.isEmpty(data) false. A cached
                    // body can make this true while realSuccess is false.
                    boolean success = null != finalRsp && finalRsp.result == 0 && !ObjectUtils.isEmpty(finalRsp.data);
                    if (finalRsp != null) {
                        // Runs before emission, so each entity's tabsVO is ready when the consumer
                        // gets the data.
                        finalRsp.setupTabs(type);
                    }
                    result.setSuccess(success);
                    result.setData(success ? finalRsp : null);
                    // realSuccess tells the consumer whether the request itself succeeded (true)
                    // or the data, if any, came from the cache fallback (false).
                    result.putExtra("realSuccess", i == HttpProtocol.ErrorCode.Succeeded);
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }
}
