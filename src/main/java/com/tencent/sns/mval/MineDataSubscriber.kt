/*
 * On subscription, posts a ValCardProtocol request built from the fragment's uuid, tab key and
 * game zone. A successful reply is parsed into a ValMineWrapperBean, handed to the fragment, and
 * emitted as a result carrying its tab config. A failure shows the float header and emits a failed
 * result. The shared flag from MineDataLoader decides which reply completes the stream.
 */
package com.tencent.sns.mval

import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.datasource.model.DataResult
import com.tencent.container.protocol.BaseProtocol
import com.tencent.sns.mval.protocol.ValCardProtocol
import com.tencent.sns.mval.protocol.ValMineWrapperBean
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

/**
 * 数据订阅
 */
internal class MineDataSubscriber internal constructor(
        private val loader: MineDataLoader,
        private val ref: Ref.BooleanRef
) : ObservableOnSubscribe<DataResult.Result<TabConfigRsp>> {

    override fun subscribe(emitter: ObservableEmitter<DataResult.Result<TabConfigRsp>>) {
        ValCardProtocol(ValMineFragment.getUuid(loader.fragment), ValMineFragment.getTabKey(loader.fragment), ValMineFragment.getGameZone(loader.fragment))
                .post(object : BaseProtocol.ProtocolCallback<Any> {
                    override fun onSuccess(o1: Any?, fromCache: Boolean) {
                        // The raw reply is treated as a JSON string.
                        handleResponse(o1 as String?, fromCache)
                    }

                    override fun onFail(errCode: Int, errMsg: String?) {
                        // Once the fragment is destroyed, the stream gets no emission and no
                        // completion.
                        if (loader.fragment.isDestroyed()) {
                            return
                        }
                        ValMineFragment.getFloatHeader(loader.fragment)?.visibility = View.VISIBLE
                        val tabConfigRspResult = DataResult.Result<TabConfigRsp>()
                        tabConfigRspResult.setSuccess(false)
                        emitter.onNext(tabConfigRspResult)
                        emitter.onComplete()
                    }

                    internal fun handleResponse(s1: String?, fromCache: Boolean) {
                        if (loader.fragment.isDestroyed()) {
                            return
                        }
                        var mineData: ValMineWrapperBean? = null
                        // If parsing throws, mineData stays null; the fragment setters still
                        // receive null, and the emitted result reports failure with no data.
                        try {
                            mineData = GsonUtils.fromJson(s1, ValMineWrapperBean::class.java)
                        } catch (ignore: Exception) {
                        }

                        ValMineFragment.setMineData(loader.fragment, mineData)

                        // The fragment gets the raw string as well as the parsed bean.
                        ValMineFragment.updateValFor(loader.fragment, s1)
                        ValMineFragment.checkBlacklistFor(loader.fragment, mineData)
                        ValMineFragment.applyWrapperDataFor(loader.fragment, mineData)

                        val tabConfigRsp = mineData?.tab
                        val tabConfigRspResult = DataResult.Result<TabConfigRsp>()
                        // Success reflects only whether parsing produced a bean, so the data can
                        // still be null when the bean has no tab.
                        tabConfigRspResult.setSuccess(mineData != null)
                        tabConfigRspResult.setData(tabConfigRsp)
                        emitter.onNext(tabConfigRspResult)
                        // 首次回调或非缓存结果时结束
                        if (!fromCache || ref.element) {
                            emitter.onComplete()
                            // The flag is cleared so that later cached replies no longer count as
                            // first.
                            ref.element = false
                        }
                    }
                })
    }
}
