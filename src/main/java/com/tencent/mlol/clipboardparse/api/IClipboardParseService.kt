package com.tencent.mlol.clipboardparse.api

import android.app.Activity
import com.tencent.wegamex.service.WegameService

interface IClipboardParseService : WegameService {
    /**
     * Needs an Activity rather than a plain Context.
     */
    fun checkClipboard(activity: Activity)

    /** Puts the text on the clipboard (the copy actions of comments and posts). */
    fun checkOrWrite2Clipboard(activity: Activity?, text: String)
}
