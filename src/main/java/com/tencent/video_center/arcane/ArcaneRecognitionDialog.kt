/*
 * Shows a dialog with no title bar and the full-screen window flag, which slides in from the right
 * edge and hosts a child fragment that FragmentRouter builds from a route string. Callers set the
 * route with the chaining setter before showing the dialog. onCreateView inflates the layout and
 * then at once swaps the routed fragment into R.id.content. onResume then sizes the window to
 * 330dp wide and full height.
 */
package com.tencent.video_center.arcane

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.videocenter.R

class ArcaneRecognitionDialog : DialogFragment() {

    private var route: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RecognitionDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog = dialog
        val window = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.RIGHT
        layoutParams?.windowAnimations = R.style.DialogRightIn
        window?.attributes = layoutParams
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        window?.setBackgroundDrawable(ColorDrawable(0x00000000))

        val view = inflater.inflate(R.layout.dialog_arcane_recognition, container, true)
        loadRouteFragment()
        return view
    }

    private fun loadRouteFragment() {
        // The route is read only here, during view creation, so a route set afterwards has no
        // effect until the view is recreated. If the router returns null, the content area stays
        // empty.
        val fragment = FragmentRouter.getInstance().create(activity, route)

        if (fragment != null) {
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.replace(R.id.content, fragment)
            // Commits even after the host state has been saved, so on restore this transaction can
            // be lost instead of throwing.
            beginTransaction.commitAllowingStateLoss()
        }
    }

    fun setRoute(route: String?): ArcaneRecognitionDialog {
        this.route = route
        return this
    }


    override fun onResume() {
        super.onResume()
        // dp2px scales by display density. For example, 330dp at density 3 gives 990 pixels.
        dialog?.window?.setLayout(SizeUtils.dp2px(330.0f), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private var viewCache: HashMap<*, *>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
