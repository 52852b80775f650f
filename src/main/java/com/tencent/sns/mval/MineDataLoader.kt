/*
 * Supplies the tab configuration as an Observable, with each subscription running a
 * MineDataSubscriber that posts the card request.
 */
package com.tencent.sns.mval

import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

/**
 * 数据加载器
 */
class MineDataLoader(val fragment: ValMineFragment) : DataCallback<DataEvent, DataResult.Result<TabConfigRsp>> {

    override fun load(event: DataEvent?, arg: Any?): Observable<DataResult.Result<TabConfigRsp>> {
        // Each load call gets its own flag, which starts true so that the first reply completes
        // the stream even if it came from cache.
        val ref = Ref.BooleanRef()
        ref.element = true
        return io.reactivex.Observable.create(MineDataSubscriber(this, ref))
    }
}
