/*
 * A two-button message dialog. onViewCreated binds the title, message and button views and wires
 * both buttons, and the set* text methods write into those views. The listener is read only when a
 * button is tapped. The text setters therefore need onViewCreated to have run first, while the
 * listener can be set at any time.
 */
package com.tencent.picture.lib.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.icreate.widget.dialog.DialogWrapper
import com.tencent.qtl_aicreate.R

/** A title, a message and two buttons; either button closes it and tells the listener. */
class MessageDialog(context: Context) : DialogWrapper<MessageDialog>(context) {
    interface ActionClickListener {
        fun onNegativeBtnClick(dialog: DialogWrapper<*>)

        fun onPositiveBtnClick(dialog: DialogWrapper<*>)
    }

    private var actionClickListener: ActionClickListener? = null
    /**
     * Bound in onViewCreated; a text setter called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var tvNegative: TextView
    private lateinit var tvPositive: TextView

    override fun layoutId(): Int = R.layout.ps_dialog_message

    override fun onViewCreated(view: View) {
        tvTitle = view.findViewById(R.id.tv_dialog_title)
        tvDescription = view.findViewById(R.id.tv_dialog_description)
        tvNegative = view.findViewById(R.id.tv_dialog_negative)
        tvPositive = view.findViewById(R.id.tv_dialog_positive)
        tvNegative.setOnClickListener {
            // The dialog closes before the listener runs, so the listener finds it already
            // dismissed and need not close it.
            dismiss()
            actionClickListener?.onNegativeBtnClick(this)
        }
        tvPositive.setOnClickListener {
            dismiss()
            actionClickListener?.onPositiveBtnClick(this)
        }
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    fun setActionClickListener(listener: ActionClickListener) {
        actionClickListener = listener
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setDescription(description: String) {
        tvDescription.text = description
    }

    fun setNegativeBtnName(name: String) {
        tvNegative.text = name
    }

    fun setPositiveBtnName(name: String) {
        tvPositive.text = name
    }
}
