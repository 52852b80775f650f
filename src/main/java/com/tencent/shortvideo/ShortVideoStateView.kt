/*
 * Draws the empty or error placeholder for a page and can toast failures. onStateChanged takes
 * success from the PageState, lets a DataResult extra or a Map entry named realSuccess override
 * it, and reads a hiddenToast flag the same way. An empty result with a positive code shows the
 * placeholder. When successful it shows plain empty text, otherwise error text with a retry button
 * that calls the retry listener. Any other result hides the view.
 */
package com.tencent.shortvideo

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.common.datasource.model.DataResult
import com.tencent.common.mvvm.state.PageState
import com.tencent.common.mvvm.SimpleStateView
import com.tencent.qt.qtl.mvvm.ui.StateViewBinder
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.click.SafeClickListener

class ShortVideoStateView(v: View, lifecycleOwner: LifecycleOwner?) : SimpleStateView(v, lifecycleOwner) {
    /**
     * Off by default, so no failure toast appears until setToastEnabled(true) is called.
     */
    private var toastEnabled = false

    fun setToastEnabled(enabled: Boolean) {
        toastEnabled = enabled
    }

    override fun onStateChanged(result: PageState<Any?>?) {
        val contentView = getStateView()
        // Nothing is drawn without a view or a state, or once the view has been released.
        if (contentView == null || result == null || isReleased()) {
            return
        }
        val context: Context = contentView.getContext()
        val res = result.getData()
        var realSuccess = result.isSuccess()
        var e: Any? = null
        // The payload may override the success flag and suppress the failure toast
        if (res is DataResult<*>) {
            if (res.getExtra<Any>("realSuccess") is Boolean) {
                realSuccess = res.getExtra<Any>("realSuccess") as Boolean
            }
            e = res.getExtra<Any>("hiddenToast")
        } else if (res is Map<*, *>) {
            // Entries are read by String key, and the cast is unchecked, so other key types simply
            // miss.
            val d = res as MutableMap<String, Any>?
            if (d!!["realSuccess"] is Boolean) {
                realSuccess = d["realSuccess"] as Boolean
            }
            e = d["hiddenToast"]
        }
        // A code of zero or below hides the placeholder even for an empty result: empty with code
        // 0 takes the else branch.
        if (result.isEmpty() && result.getCode() > 0) {
            contentView.visibility = View.VISIBLE
            val stateString = getEmptyDesc()
            if (contentView is ViewGroup) {
                val descTveView: TextView? = contentView.findViewById(R.id.empty_desc)
                val loadBtn: TextView? = contentView.findViewById(R.id.empty_load_bth)
                // If the layout lacks either view, it stays visible with its previous text.
                if (descTveView != null && loadBtn != null) {
                    if (realSuccess) {
                        descTveView.setText(if (TextUtils.isEmpty(stateString)) context.getString(R.string.hint_empty_normal) else stateString)
                        loadBtn.visibility = View.GONE
                    } else {
                        loadBtn.visibility = View.VISIBLE
                        StateViewBinder.bindErrorWithButton(context, getErrorInfo(), descTveView, loadBtn, object : SafeClickListener() {
                            override fun onSafeClick(v: View) {
                                getRetryListener()?.onRetry(null)
                            }
                        })
                    }
                }
            }
        } else {
            contentView.visibility = View.GONE
        }
        if (toastEnabled) {
            // Only a Boolean TRUE in hiddenToast suppresses the toast; a missing value or the
            // string "true" does not.
            if (java.lang.Boolean.TRUE != e && !realSuccess) {
                if (result.getCode() > 0) {
                    // The message is chosen by connectivity at the moment the toast is shown.
                    val errorMsg = context.getString(if (NetworkUtils.isConnected()) R.string.data_fail_try else R.string.network_invalid_msg)
                    ToastUtil.show(errorMsg)
                }
            }
        }
    }
}
