package com.tencent.qtl.sns

import com.tencent.common.datasource.model.DataResult
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qtl.sns.proto.BgDataEntity
import io.reactivex.ObservableEmitter

/**
 * Hands one page of the background list to the list: the backgrounds, the tabs ("tabs") and the
 * empty hint ("empty_hint") as extras, more pages while the answer has a baton ("baton").
 */
class BgListCallback(private val emitter: ObservableEmitter<DataResult.Result<List<Any>>>) :
    BaseProtocol.ProtocolCallback<BgDataEntity> {

    override fun onSuccess(data: BgDataEntity?, fromCache: Boolean) {
        val result = DataResult.Result<List<Any>>(true, data?.list.orEmpty())
        result.isFromCache = fromCache
        result.isHasMore = !data?.baton.isNullOrEmpty()
        result.putExtra("tabs", data?.tabs.orEmpty().toMutableList())
        result.putExtra("empty_hint", data?.empty_hint)
        result.putExtra("baton", data?.baton)
        emitter.onNext(result)
        if (!fromCache) {
            emitter.onComplete()
        }
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        val result = DataResult.Result<List<Any>>(false, null)
        result.code = errCode
        emitter.onNext(result)
        emitter.onComplete()
    }
}
