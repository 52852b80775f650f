package com.tencent.mlol.adverts.api

import android.content.Context
import android.app.Dialog

/** A splash ad shown as a dialog over the main screen, which passes its own resume and pause on to it. */
abstract class BaseSplashDialog(context: Context) : Dialog(context) {
    abstract fun onResume()

    abstract fun onPause()
}
