package com.tencent.shortvideo.data;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.qt.module_information.data.InformationTabsRsp;

import io.reactivex.Observable;

/**
 * The tabs of the short-video page from a tab list already held (no request): each load hands
 * it to onTabsResponse and then delivers it.
 */
public class ShortVideoTabsCallback implements DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> {

    private final InformationTabsRsp rsp;

    public ShortVideoTabsCallback(InformationTabsRsp rsp) {
        this.rsp = rsp;
    }

    @Override
    public Observable<DataResult.Result<InformationTabsRsp>> load(DataEvent event, Object param) {
        return Observable.fromCallable(() -> {
            onTabsResponse(rsp);
            DataResult.Result<InformationTabsRsp> result = new DataResult.Result<>();
            result.setSuccess(rsp != null && rsp.code == 0);
            result.setData(rsp);
            return result;
        });
    }

    /** Called with the held tabs before they are delivered. */
    protected void onTabsResponse(InformationTabsRsp rsp) {
    }
}
