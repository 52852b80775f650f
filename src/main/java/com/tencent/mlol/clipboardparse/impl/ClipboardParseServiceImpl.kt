package com.tencent.mlol.clipboardparse.impl

import android.app.Activity
import com.blankj.utilcode.util.ClipboardUtils
import com.tencent.mlol.clipboardparse.api.IClipboardParseService

class ClipboardParseServiceImpl : IClipboardParseService {

    /** Reads what is on the clipboard; the code names no content to parse from it, so nothing follows. */
    override fun checkClipboard(activity: Activity) {
        ClipboardUtils.getText()
    }

    /** Empty text leaves the clipboard as it was. */
    override fun checkOrWrite2Clipboard(activity: Activity?, text: String) {
        if (text.isNotEmpty()) {
            ClipboardUtils.copyText(text)
        }
    }
}
