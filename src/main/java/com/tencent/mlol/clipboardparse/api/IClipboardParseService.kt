package com.tencent.mlol.clipboardparse.api

import android.app.Activity
import com.tencent.wegamex.service.ServiceProtocol

interface IClipboardParseService : ServiceProtocol {
    /**
     * Needs an Activity rather than a plain Context.
     */
    fun checkClipboard(activity: Activity)
}
