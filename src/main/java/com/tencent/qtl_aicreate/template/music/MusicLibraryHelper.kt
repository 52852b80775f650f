package com.tencent.qtl_aicreate.template.music

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The music picked for a template: the title shown while the template's own music plays, and the music panel's state. */
object MusicLibraryHelper {
    var defaultBgmTitle: String = "切换音乐"

    /** The id (before its first dot) of the template's own music: no music of the library is picked. */
    var INVALID_POSITION: String = ""

    var currentMusicId: String = ""

    /** Back to the template's own music. */
    fun reset() {
        currentMusicId = INVALID_POSITION
    }

    /**
     * Shows the music panel in containerId under the tag "FragmentOverlay". True when it was there already (only shown
     * again), false when it was added now; a panel the system rebuilt (not this one: no data, no listener) is replaced.
     */
    fun showOverlayFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int): Boolean {
        val manager = activity.supportFragmentManager
        val shown = manager.findFragmentByTag("FragmentOverlay")
        if (shown === fragment) {
            manager.beginTransaction().show(shown).commit()
            return true
        }
        manager.beginTransaction().apply { if (shown != null) remove(shown) }.add(containerId, fragment, "FragmentOverlay").commit()
        return false
    }
}
