/*
 * Maps a short target name to an activity class declared in this app's own package info, and
 * starts activities either by that name or by a view intent built from a URI string. init must run
 * before open, because the map is filled only there.
 */
package com.tencent.icreate.base.router

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

object AicRouter {
    /**
     * A key may map to null when init found no matching class; open treats that the same as an
     * unknown key.
     */
    private val activityMap = mutableMapOf<String, Class<*>?>()

    fun init(application: Application) {
        val allActivity = getAllActivity(application)
        // Matching is by substring, so the first declared activity whose simple name contains the
        // text wins.
        activityMap["PicTextInputActivity"] = allActivity.firstOrNull { it.simpleName.contains("PicTextInputActivity") }
    }

    fun open(context: Context?, target: String, extras: Bundle) {
        // An unknown target, or a null class, returns silently before any intent is built.
        val openCls = activityMap[target] ?: return
        val intent = Intent(context, openCls)
        intent.putExtras(extras)
        context?.startActivity(intent)
    }

    fun openByScheme(context: Context?, scheme: String, extras: Bundle = Bundle()) {
        // The system resolves the handler from the URI. If nothing handles it, startActivity
        // throws ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        intent.putExtras(extras)
        context?.startActivity(intent)
    }

    private fun getAllActivity(context: Context?): List<Class<Any>> {
        val classList: MutableList<Class<Any>> = ArrayList()
        if (context == null) return classList
        val packageManager: PackageManager = context.packageManager
        try {
            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            val activities = packageInfo.activities
            // A ClassNotFoundException ends the loop early, and the classes loaded before it are
            // still returned.
            for (activityInfo in activities) {
                val cla: Class<Any> = Class.forName(activityInfo.name) as Class<Any>
                classList.add(cla)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return classList
    }
}
