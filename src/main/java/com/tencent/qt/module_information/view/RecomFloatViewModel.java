/*
 * Loads the floating recommendation from the floatbox endpoint and filters out pictures the user
 * has closed. RecomFloatLoader fetches with cookies, parses the text into RecomFloatInfo with Gson
 * and hands it to the listener. postResult then drops the data when its picture URL is in
 * shownFloatUrls. A type 10 event with a new picture URL adds that URL to the list and reposts the
 * current result, so the closed float comes back as empty data. Auto-load is off, so a load must
 * be started explicitly.
 */
package com.tencent.qt.module_information.view;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.data.base.BaseDataSource;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.BaseDataViewModel;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.qt.module_information.data.RecomFloatInfo;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RecomFloatViewModel extends BaseDataViewModel<RecomFloatInfo, RecomFloatInfo> {

    /**
     * Static, so a closed picture stays filtered for every instance of the view model and loader
     * for as long as the process lives. This code only adds to it and never clears it.
     */
    static List<String> shownFloatUrls = new ArrayList<>();

    public RecomFloatViewModel(Application application) {
        super(application);
        setDataSource(new RecomFloatLoader());
        setAutoLoad(false);
    }

    @Override
    protected RecomFloatInfo convert(RecomFloatInfo info) {
        return processFloatInfo(info);
    }

    /**
     * convert passes each result through here. It is protected so a subclass can change the
     * result; the default returns it unchanged.
     */
    protected RecomFloatInfo processFloatInfo(RecomFloatInfo info) {
        return info;
    }

    static class RecomFloatLoader extends BaseDataSource<RecomFloatInfo> {

        private final static String floatUrl = "https://" + AppConfig2.host + "/go/recommend/floatbox";

        protected DataResult.Result<RecomFloatInfo> createResult() {
            return new DataResult.Result<>();
        }

        @Override
        protected Object newResult() {
            return createResult();
        }

        @Override
        public void postResult(DataResult.Result<RecomFloatInfo> result) {
            // Setting the data to null keeps the result object but empties its payload. For
            // example, a fetched info whose pic was closed earlier reaches observers with no data.
            if (result != null && result.getData() != null && shownFloatUrls.contains(result.getData().getPic())) {
                result.setData((RecomFloatInfo) null);
            }
            super.postResult(result);
        }

        @Override
        public void onEvent(DataEvent event) {
            // Only a non-empty String payload not yet in the list is handled here. A repeat close
            // of the same URL, or any other event, goes to the base class.
            if (event != null && event.type == 10 && event.getPayload() instanceof String && !TextUtils.isEmpty((String) event.getPayload()) && !shownFloatUrls.contains(event.getPayload())){
                shownFloatUrls.add((String) event.getPayload());
                postResult(getCurrentResult());
            }else {
                super.onEvent(event);
            }
        }

        @Override
        public void load(DataEvent event, Object request, DataCallback.Callback listener) {
            HttpProtocolUtils.getWithCookies(AppConfig2.buildUrl(floatUrl), HttpHeaders.create(), new HttpProtocol.Callback() {
                @Override
                public void onFinished(HttpProtocol.ErrorCode code, HttpProtocol.Response response) {
                    // On a non-success code the failure is logged. On success with empty text
                    // nothing is logged. In both cases the listener gets neither onResult nor
                    // onComplete.
                    if (code == HttpProtocol.ErrorCode.Succeeded && response != null) {
                        String result = response.asText(Charset.defaultCharset());
                        Logger2.log("FloatViewViewModel", "get float ad result:" + result);
                        if (ObjectUtils.isNotEmpty(result)) {
                            RecomFloatInfo recomFloatInfo = GsonUtils.fromJson(result, RecomFloatInfo.class);
                            // The success flag and the realSuccess extra both follow whether Gson
                            // produced an object.
                            DataResult.Result<RecomFloatInfo> cResult = new DataResult.Result<>(recomFloatInfo != null, recomFloatInfo);
                            cResult.putExtra("realSuccess", recomFloatInfo != null);
                            if (listener != null){
                                listener.onResult(cResult);
                                listener.onComplete();
                            }
                        }
                    }else{
                        Logger2.log("FloatViewViewModel", "get float ad fail code:" + code);
                    }
                }
            });
        }

        @Override
        public Observable<DataResult.Result<RecomFloatInfo>> createSource(DataEvent event, Object request) {
            return null;
        }
    }
}
