/*
 * Declares a service contract to check for the assist with a context, read pushed assist data and
 * clear it.
 */
package com.tencent.game.lol.api

import android.content.Context
import com.tencent.wegamex.service.WegameService

interface ILOLAssistService : WegameService {
    fun checkLOLAssistExist(activityWeakReference: Context)

    fun clearPushLOLAssistInfo()

    val pushLOLAssistInfo: LOLAssistData

}
