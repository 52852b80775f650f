/*
 * Subclasses supply the layout and bind its views; build() must run before show() or dismiss(),
 * which do nothing while dialog is null.
 */
package com.tencent.icreate.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

/** A dialog built from a layout: build() makes it and binds its views, then show()/dismiss(). */
abstract class DialogWrapper<T : DialogWrapper<T>>(protected val context: Context) {
    protected var dialog: Dialog? = null

    protected abstract fun layoutId(): Int

    protected abstract fun onViewCreated(view: View)

    /**
     * Returning this as the subclass type T lets calls chain, for example build().show().
     */
    @Suppress("UNCHECKED_CAST")
    open fun build(): T {
        val view = LayoutInflater.from(context).inflate(layoutId(), null)
        dialog = Dialog(context).apply { setContentView(view) }
        onViewCreated(view)
        return this as T
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
