/*
 * Shows a routed page as a child fragment inside a dialog docked to the end edge in landscape or
 * the bottom in portrait. onCreateView registers with EventCenter and styles the window: gravity,
 * animation, transparent background and hidden navigation. It then inflates the layout and, for a
 * non-empty uri, places the routed fragment in fl_container. A tap on v_top_area dismisses.
 * onStart sizes the window without dimming, and a finish_h5 event closes it.
 */
package com.tencent.shortvideo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.common.log.Logger2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.wgx.utils.click.SafeClickListener

class TopRecomFragment(private val uri: String) : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature has to run before the dialog's content is set, so it precedes the super
        // call; any exception is only logged.
        try {
            val window = dialog!!.window
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            Logger2.error(e)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView so the finish_h5 subscription lives only
        // while the view exists.
        EventCenter.getInstance().register(this)
        val window = dialog!!.window
        val layoutParams = window?.attributes
        // Landscape docks to the end edge, portrait to the bottom
        if (ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight()) {
            layoutParams?.gravity = Gravity.END
        } else {
            layoutParams?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        layoutParams?.windowAnimations = R.style.ShortVideoTopRecomStyle
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (window?.decorView != null) {
            window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Keep the navigation bar hidden when the system shows it again
            window.decorView?.setOnSystemUiVisibilityChangeListener {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }

        window?.setAttributes(layoutParams)

        val rootView = inflater.inflate(R.layout.fragment_short_video_top_recom, container)

        if (!TextUtils.isEmpty(uri)) {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.fl_container, FragmentRouter.getInstance().create(context, uri)
            )
            // Allowing state loss lets the commit proceed after state is saved, at the cost of the
            // transaction possibly being dropped.
            fragmentTransaction.commitAllowingStateLoss()
        }

        rootView.findViewById<View>(R.id.v_top_area).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                dismiss()
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.getInstance().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val params = window?.attributes
        params?.dimAmount = 0f
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // A zero size skips the resize and leaves the window at the size set so far.
        if (screenWidth > 0 && screenHeight > 0) {
            // Portrait uses full width and half height, e.g. 1080x2340 gives 1080 by 1170.
            // Landscape uses full height and a width of height·670/1080, e.g. 2340x1080 gives 670
            // by 1080.
            if (screenHeight > screenWidth) {
                params?.height = screenHeight / 2
                params?.width = screenWidth
            } else {
                params?.height = screenHeight
                params?.width = screenHeight * 670 / 1080
            }
        }
        dialog!!.window?.setAttributes(params)
    }

    @TopicSubscribe(topic = "finish_h5")
    fun onPageFinishEvent() {
        // The event may arrive when the dialog is gone or hidden, so only a showing dialog is
        // dismissed.
        if (dialog != null && dialog!!.isShowing) {
            dismiss()
        }
    }
}
