package com.tencent.zone.main.guide

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tencent.qt.qtl.R

/**
 * The feeds step of the new user's guide: tells where the followed games' feeds are set (for the
 * game chosen in the step before, "game_id"); the listener hears when it closes.
 */
class FeedsSettingGuideDialog : DialogFragment() {

    interface Listener {
        fun onDismiss()
    }

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.start7_feeds_setting_guide, container, false)
        view.findViewById<TextView>(R.id.start7_guide_confirm).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
        listener = null
    }

    companion object {
        @JvmStatic
        fun show(fm: FragmentManager, selectedGameId: String?, listener: Listener?) {
            val dialog = FeedsSettingGuideDialog()
            dialog.arguments = Bundle().apply { putString("game_id", selectedGameId) }
            dialog.listener = listener
            dialog.show(fm, "FeedsSettingGuideDialog")
        }
    }
}
