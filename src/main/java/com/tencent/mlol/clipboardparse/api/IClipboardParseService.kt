package com.tencent.mlol.clipboardparse.api

import android.app.Activity
import com.tencent.wegamex.service.WegameService

interface IClipboardParseService : WegameService {
    /**
     * Needs an Activity rather than a plain Context.
     */
    fun checkClipboard(activity: Activity)
}
