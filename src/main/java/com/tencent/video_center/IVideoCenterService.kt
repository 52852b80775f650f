package com.tencent.video_center

import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegamex.service.WegameService

/**
 * Asks whether a play URL needs replacing. The outcome arrives through callback, not as a return
 * value.
 */
interface IVideoCenterService : WegameService {

    /**
     * 尝试 换取新URL
     *
     * @param vidOrUrl 可空，vid 或 url
     * @param currentPlayUrl 当前已知的播放 url
     */
    fun exchangeIfNeed(
        vidOrUrl: String?,
        currentPlayUrl: String?,
        currentDefinition: String?,
        callback: BaseProtocol.ProtocolCallback<ExchangeVideoUrlResult>
    )
}
