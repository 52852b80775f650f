/*
 * Shows a routed page inside a dialog: newInstance stores the uri in the arguments, and once the
 * view exists the router builds the fragment for that uri and places it in the dialog's container.
 */
package com.tencent.chat_room.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat_room.R

/** Shows the page of a route (the players' score sheet) in a dialog over the landscape room. */
class PlayerScoreLandscapeContainerDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_room_player_score_landscape_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the page it held, so the page is built
        // only when there is no saved state; building it again would replace the restored page
        // with a new one.
        if (savedInstanceState == null) {
            // When the router makes no fragment for the uri, the dialog stays empty.
            val fragment = FragmentRouter.getInstance().create(requireContext(), arguments?.getString(KEY_URI)) ?: return
            childFragmentManager.beginTransaction().replace(R.id.player_score_landscape_container, fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_URI = "uri"

        @JvmStatic
        fun newInstance(uri: String): PlayerScoreLandscapeContainerDialog =
            PlayerScoreLandscapeContainerDialog().apply { arguments = Bundle().apply { putString(KEY_URI, uri) } }
    }
}
