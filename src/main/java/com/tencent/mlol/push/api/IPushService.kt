package com.tencent.mlol.push.api

import android.content.Context
import android.os.Bundle
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.wegamex.service.WegameService

/**
 * The push module's service: turns the push the user tapped into extras for the launch intent.
 */
interface IPushService : WegameService {
    fun processXGNormalPush(context: Context, result: XGPushClickedResult?): Bundle
}
