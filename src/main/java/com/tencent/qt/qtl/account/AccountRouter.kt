package com.tencent.qt.qtl.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the account pages by their valpage:// uris, pinned to this app.
 */
object AccountRouter {

    fun launchLogin(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("valpage://login"))
        intent.setPackage(context.packageName)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
