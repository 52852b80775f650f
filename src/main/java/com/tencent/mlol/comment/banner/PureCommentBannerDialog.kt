package com.tencent.mlol.comment.banner

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.mlol.comment.impl.R

/**
 * Shows the same bottom, non-modal, fixed-height banner window as CommentBannerDialog, but with a
 * static layout instead of a hosted fragment. A click anywhere on the root view goes to
 * clickListener. The window flags and size are set again on every onStart.
 */
class PureCommentBannerDialog : DialogFragment() {
    /**
     * Read at click time, so it can be assigned before or after the view exists; when it is null,
     * clicks do nothing.
     */
    var clickListener: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.comment_banner_dialog)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.comment_banner_dialog_pure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is on the root view, so a tap anywhere on the banner counts unless a child
        // view consumes it.
        view.setOnClickListener {
            clickListener?.invoke(it)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Touches outside the window reach the activity, and the not-focusable flag keeps key
            // input there.
            val flag = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            it.setFlags(flag, flag)
            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            resizeWindow(it)
        }
    }

    /**
     * Width follows the activity's decor view, else ScreenUtils.getScreenWidth(). Height is the fixed banner dimension.
     */
    private fun resizeWindow(it: Window) {
        val wl = it.attributes
        val ac = activity
        val width = if (ac != null) {
            // The screen-width fallback is used only when the window or decor view is null; a 720
            // px decor view gives a 720 px window.
            ac.window?.decorView?.width ?: ScreenUtils.getScreenWidth()
        } else {
            ScreenUtils.getScreenWidth()
        }
        wl.width = width
        wl.height = resources.getDimensionPixelOffset(R.dimen.comment_banner_default_height)
        wl.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        it.attributes = wl
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
