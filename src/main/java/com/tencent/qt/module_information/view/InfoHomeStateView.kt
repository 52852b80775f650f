/*
 * Draws a PageState onto a state view. The view shows only when the state has finished with a code
 * above zero, and is hidden otherwise. It then shows an empty-data message on success or an error
 * with retry on failure, and a toast on failure. The success flag can be replaced by a Boolean
 * "realSuccess" taken from DataResult extras or a Map payload. A "hiddenToast" value equal to true
 * suppresses the toast. Two layouts are handled: a ViewGroup with description and button children,
 * or a plain TextView.
 */
package com.tencent.qt.module_information.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.mvvm.SimpleStateView
import com.tencent.common.mvvm.state.PageState
import com.tencent.qt.module_information.R
import com.tencent.qt.qtl.mvvm.ui.StateViewBinder
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.click.SafeClickListener

class InfoHomeStateView(ly: View?, owner: LifecycleOwner?) : SimpleStateView(ly, owner) {


    override fun onStateChanged(result: PageState<Any>?) {
        // Does nothing when there is no state view, the result is null or the view has been
        // released.
        val view = getStateView() ?: return
        if (result == null || isReleased()) {
            return
        }
        val context = view.context
        val obj = result.getData()
        var success = result.isSuccess()
        var hiddenToast: Any? = null
        if (obj is DataResult<*>) {
            // Only a Boolean overrides the flag; a value of any other type leaves
            // result.isSuccess() in place.
            if (obj.getExtra<Any>("realSuccess") is Boolean) {
                success = obj.getExtra<Any>("realSuccess") as Boolean
            }
            hiddenToast = obj.getExtra<Any>("hiddenToast")
        } else if (obj is Map<*, *>) {
            if (obj["realSuccess"] is Boolean) {
                success = obj["realSuccess"] as Boolean
            }
            hiddenToast = obj["hiddenToast"]
        }
        // Example: a finished state with code 1 shows the view, while code 0 or an unfinished
        // state hides it.
        if (result.isFinished() && result.getCode() > 0) {
            view.visibility = View.VISIBLE
            val empty_desc = getEmptyDesc()
            if (view is ViewGroup) {
                val desc = view.findViewById<TextView>(R.id.empty_desc)
                val bth = view.findViewById<TextView>(R.id.empty_load_bth)
                // If either child is missing the view becomes visible but its content is left as
                // it was.
                if (desc != null && bth != null) {
                    if (success) {
                        desc.text = if (TextUtils.isEmpty(empty_desc)) context.getString(R.string.hint_empty_normal) else empty_desc
                        bth.visibility = View.GONE
                    } else {
                        bth.visibility = View.VISIBLE
                        // The retry passes null to the retry listener, as the TextView branch also
                        // does.
                        StateViewBinder.bindErrorWithButton(context, getErrorInfo(), desc, bth, object : SafeClickListener() {
                            override fun onSafeClick(v: View) {
                                getRetryListener()?.onRetry(null)
                            }
                        })
                    }
                }
            } else if (view is TextView) {
                if (success) { //空数据
                    view.text = if (TextUtils.isEmpty(empty_desc)) context.getString(R.string.hint_empty_normal) else empty_desc
                    // Clears any earlier retry click so that tapping the empty message does
                    // nothing.
                    view.setOnClickListener(null)
                } else {
                    StateViewBinder.bindErrorText(context, null, view, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            getRetryListener()?.onRetry(null)
                        }
                    })
                }
            }
        } else {
            view.visibility = View.GONE
        }
        // The toast needs a finished state, failure and a code above zero, and hiddenToast must
        // not be exactly Boolean true; a string "true" still lets it show. The message depends on
        // whether the network is connected.
        if (result.isFinished() && hiddenToast != true && !success && result.getCode() > 0) {
            val data_fail_try = context.getString(if (NetworkUtils.isConnected()) R.string.data_fail_try else R.string.network_invalid_msg)
            ToastUtil.show(data_fail_try)
        }
    }

}
