package com.tencent.icreate.render

import android.content.Context

/**
 * Stand-in for the creation SDK's render kit set-up over the native render engine: init only
 * keeps the template resource folder it is given.
 */
object ICreateKit {
    var templateResDir: String = ""
        private set

    fun init(context: Context, templateResDir: String) {
        this.templateResDir = templateResDir
    }
}
