package com.tencent.mlol.score

/**
 * The score service callers find through ServiceLocator: publishes the user's rating for a rate id
 * and reports the result to the callback.
 */
interface IScoreDataService {
    fun publishScore(rateId: String, rating: Float, callback: (Any?) -> Unit)
}
