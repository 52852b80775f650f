package com.tencent.mlol.favor.api

/**
 * Adds and removes favourites on the backend; the callback gets 0 and "" on success, else the
 * error code and message.
 */
interface IFavorDataService {
    fun favor(favorInfo: FavorInfo, callback: (error: Int, message: String) -> Unit)

    fun unFavor(favorUrl: String, callback: (error: Int, message: String) -> Unit)
}
