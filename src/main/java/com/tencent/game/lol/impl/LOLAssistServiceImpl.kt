package com.tencent.game.lol.impl

import android.content.Context
import com.tencent.game.lol.api.ILOLAssistService
import com.tencent.game.lol.api.LOLAssistData
import com.tencent.kit.eventcenter.EventCenter

/**
 * The LOL assistant service: the assistant info last pushed and its check on the main page. The
 * code holds no push source or dialog for it: with nothing pushed, nothing is shown and the check
 * ends at once ("event_lol_assist_dialog" without a close state).
 */
class LOLAssistServiceImpl : ILOLAssistService {

    override var pushLOLAssistInfo: LOLAssistData = NONE
        private set

    override fun checkLOLAssistExist(activityWeakReference: Context) {
        EventCenter.getInstance().post("event_lol_assist_dialog", HashMap<String, String>())
    }

    override fun clearPushLOLAssistInfo() {
        pushLOLAssistInfo = NONE
    }

    companion object {
        private val NONE = LOLAssistData(0, null, null, null, null, null, null, null, null, null, null, null, 0, 0, null, null)
    }
}
