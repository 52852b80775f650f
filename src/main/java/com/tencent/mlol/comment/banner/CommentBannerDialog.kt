/*
 * Shows a dialog pinned to the bottom of the screen that hosts a comment banner fragment supplied
 * by ICommentUiService. The banner is attached only once a comment parameter is stored, either in
 * onViewCreated or later through setCommentParam. Each time the dialog starts, onStart makes its
 * window non-modal and non-focusable, so the activity beneath stays usable, and sizes it to a
 * fixed height.
 */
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
import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.ICommentBannerFragment
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.impl.R
import com.tencent.wegamex.service.ServiceLocator

class CommentBannerDialog : DialogFragment() {

    private var commentParam: AddCommentContainerParam? = null

    private var banner: ICommentBannerFragment? = null

    /**
     * Before the dialog exists, the param is only stored and onViewCreated attaches it; afterwards
     * the attach is posted to the decor view so it runs on a later UI-thread pass.
     */
    fun setCommentParam(param: AddCommentContainerParam?) {
        commentParam = param
        if (dialog != null) {
            dialog?.window?.decorView?.post {
             attachBanner()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE,R.style.comment_banner_dialog)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.comment_banner_dialog,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachBanner()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
            val flag = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            it.setFlags(flag,flag)
            // Not focusable, so key and keyboard input stay with the activity underneath.
            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
           resizeWindow(it)
        }
    }

    /**
     * Matches the host activity's decor width, falling back to ScreenUtils.getScreenWidth() without an activity or decor
     * view. The window is pinned to the bottom.
     */
    private  fun resizeWindow(it: Window) {
        val wl = it.attributes
        val ac = activity
        // The fallback only applies when the activity's window or decor view is null; for example,
        // a 1080 px decor view gives a 1080 px wide window.
        val width = if (ac != null) {ac.window?.decorView?.width?:ScreenUtils.getScreenWidth()} else {ScreenUtils.getScreenWidth()}
        wl.width = width
        wl.height = resources.getDimensionPixelOffset(R.dimen.comment_banner_default_height)
        wl.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        it.attributes = wl
    }

    private fun attachBanner() {
        // With a null param nothing is attached, and banner keeps its previous value.
        commentParam?.let {
            val uiService = ServiceLocator.getService(ICommentUiService::class.java)
            // The child fragment manager ties the banner fragment to this dialog's lifecycle,
            // placing it in the container view of the inflated layout.
            banner = uiService.addCommentBanner(childFragmentManager, R.id.comment_banner_dialog_container,it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
