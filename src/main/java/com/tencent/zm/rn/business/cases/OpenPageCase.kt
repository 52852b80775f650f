package com.tencent.zm.rn.business.cases

import android.app.Activity
import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.facebook.react.bridge.ReadableMap
import com.tencent.container.page.result.ActivityResultDispatcher
import java.lang.ref.WeakReference

/**
 * "OpenPage": opens the page of the url through the app's router. "NativeJump" with a requestCode
 * opens it for a result, which the RN page answers to the event's callback (BaseRNActivity/BaseRNFragment);
 * a page in a fragment (BaseRNFragment) is handed the result its activity gets.
 */
class OpenPageCase : ActionCase() {
    private val fragments = HashMap<Int, WeakReference<Fragment>>()

    init {
        ActivityResultDispatcher.getInstance().addListener { _, requestCode, resultCode, data ->
            fragments.remove(requestCode)?.get()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun eventNames(): Array<String> = arrayOf("OpenPage", "NativeJump")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        val requestCode = if (param?.hasKey("requestCode") == true) param.getInt("requestCode") else 0
        val context = view?.context ?: return true
        param?.takeIf { it.hasKey("url") }?.getString("url")?.let {
            if (requestCode > 0 && context is Activity) {
                if (ActivityRouteManager.getInstance().jumpForResult(context, it, requestCode)) {
                    runCatching { FragmentManager.findFragment<Fragment>(view) }.getOrNull()?.let { f -> fragments[requestCode] = WeakReference(f) }
                }
            } else ActivityRouteManager.getInstance().jump(context, it)
        }
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean =
        if (action == "NativeJump") onHandleEvent(view, action, curr) else super.onHandleEventCallback(view, action, curr, callback)
}
