/*
 * Adds and removes favorites. Adding posts an add request built from FavorInfo, and removing goes
 * through FavorHelper; each one reports an error code and message to the caller's callback.
 */
package com.tencent.mlol.favor

import com.tencent.mlol.favor.api.FavorHelper
import com.tencent.mlol.favor.api.FavorInfo
import com.tencent.mlol.favor.api.IFavorDataService
import com.tencent.mlol.favor.protocol.FavorAddProtocol

class FavorDataServiceImpl : IFavorDataService {

    override fun favor(favorInfo: FavorInfo, callback: (error: Int, message: String) -> Unit) {
        val url = favorInfo.favorUrl
        // docId is passed in the topicId slot, which the request sends as obj_id.
        FavorAddProtocol(
            url, favorInfo.title, favorInfo.summary, "" + favorInfo.coverUrl, favorInfo.isVideo, favorInfo.authorUuid, favorInfo.docId
        ).post(FavorAddCallback(callback, favorInfo))
    }

    override fun unFavor(favorUrl: String, callback: (error: Int, message: String) -> Unit) {
        FavorHelper.unFavor(favorUrl, UnFavorCallback(callback, favorUrl))
    }
}
