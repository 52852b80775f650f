/*
 * build creates every view in code and keeps them in lateinit fields, which the setters then
 * change. A setter called before build throws UninitializedPropertyAccessException. The layout
 * stacks the image, a horizontal progress bar and the text in a vertical LinearLayout, and the
 * user cannot cancel the dialog.
 */
package com.tencent.qtl_aicreate.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.qtl_aicreate.R

/** A loading dialog of the creation pages: an optional top image, a progress bar and a line of text. */
class AicLoadingDialog(context: Context) : Dialog(context) {
    private lateinit var topImage: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var content: TextView

    /** Lays the dialog out; call before the setters. */
    fun build(): AicLoadingDialog {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is in pixels, not dp.
            setPadding(48, 48, 48, 48)
        }
        topImage = ImageView(context).apply {
            setImageResource(R.drawable.aic_ic_downing)
            visibility = View.GONE
        }
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        content = TextView(context)
        root.addView(topImage)
        root.addView(progressBar)
        root.addView(content)
        setContentView(root)
        setCancelable(false)
        return this
    }

    fun setTopImageVisible(visible: Boolean) {
        topImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets only the text line; it overloads Dialog.setContentView by parameter type.
     */
    fun setContentView(text: String) {
        content.text = text
    }

    fun setProgress(progress: Int, max: Int) {
        // Max is set first because ProgressBar clamps progress to the current max: starting from
        // max 100, setProgress(150, 200) shows 150 rather than 100.
        progressBar.max = max
        progressBar.progress = progress
    }
}
