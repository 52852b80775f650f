package com.tencent.qtl_aicreate.template.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.tencent.qtl_aicreate.template.music.entity.MusicFragmentData

/** The music panel over a template page: the template's music and volumes; what the user does goes to its listener. */
class MusicLibraryFragment : Fragment() {
    private var data: MusicFragmentData? = null
    private var listener: OnMusicListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun updateMusicFragmentData(data: MusicFragmentData) {
        this.data = data
    }

    fun setOnMusicActionListener(listener: OnMusicListener?) {
        this.listener = listener
    }

    /** Forgets the music picked in the panel, back to the template's own. */
    fun resetMusicData() {
        data = data?.copy(musicMediaData = null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val music = data?.musicMediaData
        if (hidden && music != null) listener?.onHiddenChanged(music)
    }
}
