package com.tencent.qt.qtl.activity.verification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.qt.qtl.activity.verification.buss.VerificationHelper
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager.VERIFICATION_BUSS_TYPE

/**
 * valaction://check_phone_num?uri=<next page>&scene=<n>: the page behind uri needs a bound phone
 * number. A bound number goes on to uri at once; otherwise the code page (bind mode, traced under
 * scene) opens and uri opens once it reports a pass. Without uri the phone binding page opens,
 * named by its manifest entry; without that entry the uri is reported unhandled.
 */
class VerificationRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        val intent = buildIntent(context, uri, bundle) ?: return false
        val next = intent.getStringExtra("uri")
        if (!next.isNullOrEmpty()) {
            VerificationHelper.create(VERIFICATION_BUSS_TYPE.CHECK_PHONE_NUM).verify(context, "", object : VerificationHelper.VerifyCallback {
                override fun onVerifyResult(passed: Boolean) {
                    if (passed) ActivityRouteManager.getInstance().jump(context, next)
                }
            }, next, intent.getStringExtra("scene"))
            return true
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return start { context.startActivity(intent) }
    }

    override fun handle(activity: Activity, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        val intent = buildIntent(activity, uri, bundle) ?: return false
        return start { activity.startActivityForResult(intent, requestCode) }
    }

    private fun start(block: () -> Unit): Boolean {
        return try {
            block()
            true
        } catch (e: Exception) {
            Logger2.logException(e)
            false
        }
    }

    private fun buildIntent(context: Context, uri: String?, bundle: Bundle?): Intent? {
        if (uri.isNullOrEmpty()) {
            return null
        }
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "valaction" || realUri.host != "check_phone_num") {
            return null
        }
        val intent = Intent().setClassName(context.packageName, BIND_PAGE)
        intent.putExtra("uri", realUri.getQueryParameter("uri"))
        intent.putExtra("scene", realUri.getQueryParameter("scene"))
        bundle?.let { intent.putExtras(it) }
        return intent
    }

    companion object {
        private const val BIND_PAGE = "com.tencent.qt.qtl.activity.verification.PhoneNumBindAndChangeActivity"
    }
}
