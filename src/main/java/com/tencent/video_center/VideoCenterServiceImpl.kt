/*
 * Implements IVideoCenterService by passing every exchange request directly to VideoUrlExchanger.
 */
package com.tencent.video_center

import com.tencent.container.protocol.BaseProtocol
import com.tencent.video_center.exchange.VideoUrlExchanger

class VideoCenterServiceImpl : IVideoCenterService {

    override fun exchangeIfNeed(
        vidOrUrl: String?,
        currentPlayUrl: String?,
        currentDefinition: String?,
        callback: BaseProtocol.ProtocolCallback<ExchangeVideoUrlResult>,
    ) {
        // All four arguments pass through unchanged, so the result reaches the caller only through
        // whatever refreshUrl does with the callback.
        VideoUrlExchanger
            .refreshUrl(vidOrUrl, currentPlayUrl, currentDefinition, callback)
    }
}
