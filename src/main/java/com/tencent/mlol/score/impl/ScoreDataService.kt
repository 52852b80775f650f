package com.tencent.mlol.score.impl

import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.score.IScoreDataService
import com.tencent.mlol.score.RateCommonStruct
import com.tencent.mlol.score.ScorePublishedEvent
import com.tencent.mlol.score.protocol.PublishRateProtocol

/**
 * Publishes a rating to the backend. On success the callback gets the new rating and pages showing
 * the rate id hear a ScorePublishedEvent; on failure the callback gets null.
 */
class ScoreDataService : IScoreDataService {
    override fun publishScore(rateId: String, rating: Float, callback: (Any?) -> Unit) {
        PublishRateProtocol(rateId, rating).post(object : BaseProtocol.ProtocolCallback<RateCommonStruct> {
            override fun onSuccess(data: RateCommonStruct?, fromCache: Boolean) {
                callback(data)
                EventCenter.getInstance().post(ScorePublishedEvent(rateId))
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback(null)
            }
        })
    }
}
