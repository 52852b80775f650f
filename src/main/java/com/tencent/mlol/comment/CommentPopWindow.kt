/*
 * Shows the comment list and input in a popup: a half-width right-hand panel on tablets, or a
 * full-width 500dp bottom sheet elsewhere. The constructor builds the window, dims the host
 * activity and binds a CommentListPresenter to the list, header and input views. While the content
 * view is attached, the instance is registered with the event center, so the comment_popwin_close
 * topic dismisses it. Dismissal restores window opacity and then notifies the DismissCallback.
 */
package com.tencent.mlol.comment

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.CommentListPresenter
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import com.tencent.wgx.utils.DeviceUtils

class CommentPopWindow(
    private val context: Context,
    private val commentParam: CommentParam? = null,
    private val rateInfo: CommentRateInfo?=null
) {
    private var popupWindow: PopupWindow

    private var callback: DismissCallback? = null

    private val commentList: CommentListPresenter
            = CommentListPresenter()

    /**
     * 0 means the phone bottom sheet and 1 the tablet side panel; show() picks its gravity from
     * this value.
     */
    private var mode = 0

    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popwin_comment_bottom, null) as ViewGroup
        if (DeviceUtils.isTablet(context)) {
            mode = 1
            // Half of the shorter screen side becomes the panel width; e.g. a 1600 by 2560 screen
            // gives 1600, so the popup is 800 pixels wide.
            var width = if(ScreenUtils.getAppScreenWidth() < ScreenUtils.getAppScreenHeight()) ScreenUtils.getAppScreenWidth() else ScreenUtils.getAppScreenHeight()
            popupWindow = PopupWindow(
                contentView,
                width / 2,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // Being focusable and outside-touchable lets an outside tap dismiss the popup.
                // SOFT_INPUT_ADJUST_NOTHING stops the keyboard from resizing the content.
                isOutsideTouchable = true
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                isFocusable = true
                animationStyle = R.style.popwindow_anim_right_style
            }
        } else {
            mode = 0
            popupWindow = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(500f)
            ).apply {
                isOutsideTouchable = true
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                isFocusable = true
                animationStyle = R.style.down_popwindow_anim_style
            }
        }

        // Registration follows attachment rather than construction, so the topic subscriber below
        // receives events only while the content is in a window.
        contentView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventCenter.getInstance().register(this@CommentPopWindow)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventCenter.getInstance().unregister(this@CommentPopWindow)

            }
        })
        // The host is dimmed when the object is built, before show(); only the dismiss listener
        // restores full opacity.
        setWindowAlpha(0.65f)
        popupWindow.setOnDismissListener {
            setWindowAlpha(1f)
            callback?.onDismiss2()
        }

        bindContent(contentView)
    }


    private fun bindContent(contentView: ViewGroup) {

        val refreshLayout = contentView.findViewById<WGSmartRefreshLayout>(R.id.refresh_layout)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        val headerArea = contentView.findViewById<FrameLayout>(R.id.head_area)
        val rvAdapter = BaseBeanAdapter(context)
        recyclerView.layoutManager=LinearLayoutManager(context)
        recyclerView.adapter=rvAdapter

        val commentInputContainer = contentView.findViewById<FrameLayout>(R.id.comments_input_fragment)
        val viewHolder =  CommentBizViewHolder(refreshLayout, rvAdapter,headerArea,commentInputContainer)
        val dataHolder = CommentBizDataHolder(commentParam,true,commentRateInfo = rateInfo)

        commentList.bind(viewHolder,dataHolder)

        //下拉刷新
        viewHolder.refreshLayout.setOnRefreshListener {
            // The safe call makes pull-to-refresh do nothing while the presenter has no view
            // model.
            commentList.getViewModel()?.refresh(true)
        }
    }

    /**
     * Changes the alpha of the whole activity window. The attributes are written back because
     * editing the returned params alone does not apply them. Non-Activity contexts are left
     * untouched.
     */
    private fun setWindowAlpha(alpha: Float) {
        if (context is Activity) {
            val window = (context as Activity?)!!.window
            val layoutParams = window.attributes
            layoutParams.alpha = alpha
            (context as Activity?)!!.window.attributes = layoutParams
        }
    }

    fun setCallback(d: DismissCallback?) {
        callback = d
    }

    /**
     * Called from the dismiss listener after opacity is restored.
     */
    interface DismissCallback {
        fun onDismiss2()
    }


    /**
     * Returns without showing when commentParam is null. Otherwise the context is cast to
     * Activity, which throws if it is not one. When needHideInput is true, the presenter's
     * refreshInput runs after the window is shown.
     */
    fun show(needHideInput:Boolean) {
        if(commentParam == null){
            return
        }

        if(mode == 1) {
            popupWindow.showAtLocation((context as Activity).window.decorView, Gravity.RIGHT, 0, 0)
        } else {
            popupWindow.showAtLocation(
                (context as Activity).window.decorView,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                0
            )
        }
        if(needHideInput) {
            commentList.refreshInput()
        }
    }

    /**
     * Delivered only while the content view is attached; dismissing also fires the dismiss
     * listener.
     */
    @TopicSubscribe(topic = "comment_popwin_close")
    fun onSuperOperateSuccess() {
        popupWindow.dismiss()
    }

}
