package com.tencent.chat.seq

import android.content.Context
import com.tencent.container.app.AppContext

/**
 * The id of the 1v1 session between the logged-in user and another user: both uuids in order,
 * joined by "_", so either side gets the same id.
 */
object SessionIdHelper {
    @JvmStatic
    fun sessionId(context: Context?, uid: String?): String =
        listOf(AppContext.getUuid() ?: "", uid ?: "").sorted().joinToString("_")
}
