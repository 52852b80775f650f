/*
 * Hosts a comment input bar in a dialog that cannot be cancelled and sits at the bottom of the
 * screen, while the page behind it still takes touches. Subclasses supply the layout through
 * getLayoutId and the presenter through createPresenter. The presenter is built in onViewCreated
 * from the stored AddCommentContainerParam, and setAddCommentParam builds it again while the
 * dialog exists. Callers open the dialog with show and close it with dismissBanner; both skip
 * redundant calls and log and swallow exceptions.
 */
package com.tencent.mlol.comment.banner

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.common.log.Logger2
import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.ICommentBannerFragment
import com.tencent.mlol.comment.impl.R

/**
 * 显示在弹窗里面的评论输入框
 */
abstract class AbsCommentBannerDialog : androidx.fragment.app.DialogFragment() {
    companion object

    private var presenter : ICommentBannerFragment? = null

    private var addCommentParam : AddCommentContainerParam? = null

    fun getAddCommentParam() = addCommentParam

    /**
     * If the dialog is not created yet, dialog is null and nothing is posted, so onViewCreated
     * picks up the stored param later. Otherwise the presenter is rebuilt on the decor view's
     * queue after the current work ends.
     */
    fun setAddCommentParam(addCommentParam : AddCommentContainerParam?){
        this.addCommentParam = addCommentParam

        dialog?.window?.decorView?.post(object : Runnable{
            override fun run() {
                presenter = createPresenter(getAddCommentParam())
            }
        })
    }

    /**
     * With isCancelable set in onCreate, neither back presses nor outside touches close the
     * dialog; it closes only through code such as dismissBanner.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.comment_banner_dialog)
        isCancelable = false
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup? , savedInstanceState : Bundle?) : View? {
        return inflater.inflate(getLayoutId() , container , false)
    }

    @LayoutRes
    abstract fun getLayoutId():Int
    abstract fun createPresenter(params: AddCommentContainerParam?): ICommentBannerFragment?

    override fun onViewCreated(view : View , savedInstanceState : Bundle?) {
        super.onViewCreated(view , savedInstanceState)

        presenter = createPresenter(addCommentParam)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window

        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
        // FLAG_NOT_FOCUSABLE keeps the window from taking key focus, so the page under the banner
        // stays usable.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        if (window != null) {
            applyWindowLayout(window)
        }
    }


    /**
     * showNow commits synchronously, so dialog exists right after it and the layout is applied at
     * once. An already added dialog returns before the layout step. A failed show still reaches
     * that step if a dialog exists.
     */
    fun show(fragmentManager : FragmentManager) {
        try {
            if (isAdded) {
                Logger2.warn("CommentBannerDialog", "showDialog but commentBannerDialog is already added")
                return
            }
            showNow(fragmentManager, "valpage://comment_list")
            Logger2.info("CommentBannerDialog", "showDialog")
        } catch (e : Exception) {
            Logger2.error("CommentBannerDialog", "showDialog error", e)
        }
        val window = dialog?.window
        if (window != null) {
            applyWindowLayout(window)
        }
    }

    fun dismissBanner() {
        try {
            if (!isAdded) {
                Logger2.warn("CommentBannerDialog", "dismissDialog but commentBannerDialog is not added")
                return
            }
            dismissAllowingStateLoss()
            Logger2.info("CommentBannerDialog", "dismissDialog")
        } catch (e : Exception) {
            Logger2.error("CommentBannerDialog", "dismissDialog error", e)
        }
    }

    private fun applyWindowLayout(window : Window) {
        val params = window.attributes
        // Using the shorter screen side gives the same width in both orientations, e.g. 1080 for
        // both 1080x2340 and 2340x1080.
        params.width = Math.min(ScreenUtils.getScreenWidth() , ScreenUtils.getScreenHeight())
        params.height = resources.getDimensionPixelOffset(R.dimen.comment_banner_default_height)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.attributes = params
    }
}
