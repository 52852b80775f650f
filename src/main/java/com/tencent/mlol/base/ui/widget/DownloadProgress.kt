/*
 * A blocking dialog shows download progress as a 0–100 bar with a "下载中 N%" label and plays a frame
 * animation while it is visible. Views are looked up in onCreate, so setProgress has an effect
 * only after the dialog has been created. Back presses and outside touches do nothing. The only
 * way out is the close icon, which hands the click to the listener set through setOnCloseListener.
 */
package com.tencent.mlol.base.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.ui.base.R
import com.tencent.wgx.utils.dialog.CommonDialog

class DownloadProgress(context: Context) : CommonDialog(context) {
    private var animationDrawable: AnimationDrawable? = null
    private var msgTv: TextView? = null
    private var onCloseListener: View.OnClickListener? = null
    private var seekBar: SeekBar? = null
    private var mAnimationView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_download_progress)
        msgTv = findViewById(R.id.msg)
        seekBar = findViewById(R.id.seek_bar)
        // With a maximum of 100, the value given to setProgress is both the bar position and the
        // percent in the label. For example, 42 fills 42% of the bar and shows "下载中 42%".
        seekBar?.max = 100

        mAnimationView = findViewById(R.id.anim)
        // The safe cast leaves this null when the image's drawable is not an AnimationDrawable,
        // and then start and stop do nothing.
        animationDrawable = mAnimationView?.drawable as? AnimationDrawable

        // The dialog does not dismiss itself here. Closing is up to the listener.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseListener?.onClick(it)
        }
    }

    fun setProgress(progress: Int) {
        seekBar?.progress = progress
        msgTv?.text = "下载中 $progress%"
    }

    fun setOnCloseListener(onCloseListener: View.OnClickListener?) {
        this.onCloseListener = onCloseListener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Consuming the back key keeps the dialog open, together with setCancelable(false).
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun show() {
        super.show()
        animationDrawable?.start()
    }

    override fun dismiss() {
        // If super.dismiss throws, stop is skipped and the exception is only logged.
        try {
            super.dismiss()
            animationDrawable?.stop()
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }
}
