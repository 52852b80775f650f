/*
 * Inflates the music panel and fills it, once its view exists, from the MusicFragmentData given
 * through updateMusicFragmentData: two volume bars, the music title and a cut button. Every user
 * action goes to the OnMusicListener set on it, and the panel itself changes neither volume nor
 * music. The view reads data only in onViewCreated and each time the panel is shown again after
 * being hidden, so data and listener should be set before the view is created.
 */
package com.tencent.qtl_aicreate.template.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.template.model.VolumeData
import com.tencent.qtl_aicreate.template.music.entity.MusicFragmentData

/** The music panel over a template page: the template's music and volumes; what the user does goes to its listener. */
class MusicLibraryFragment : Fragment() {
    /**
     * Null until updateMusicFragmentData is called. With no data, both bars start at full volume,
     * the title is empty and the cut button is hidden.
     */
    private var data: MusicFragmentData? = null
    private var listener: OnMusicListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.aic_fragment_music_library, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val volume = data?.volumeData ?: VolumeData()
        // Volumes from 0 to 1 become bar progress by multiplying by 100 and truncating, so a
        // volume of 0.456 shows as 45.
        val musicBar = view.findViewById<SeekBar>(R.id.sb_music_volume).apply { progress = (volume.bgmVolume * 100).toInt() }
        val innerBar = view.findViewById<SeekBar>(R.id.sb_inner_volume).apply { progress = (volume.videoVolume * 100).toInt() }
        // One listener serves both bars and always reports both volumes, read from the bars'
        // current positions. Changes not made by the user are ignored.
        val onDrag = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // For example, a music bar at 60 and an inner bar at 100 give onVolumeChange(0.6,
                // 1.0).
                if (fromUser) listener?.onVolumeChange(musicBar.progress / 100f, innerBar.progress / 100f)
            }

            override fun onStartTrackingTouch(seek: SeekBar) {}
            override fun onStopTrackingTouch(seek: SeekBar) {}
        }
        musicBar.setOnSeekBarChangeListener(onDrag)
        innerBar.setOnSeekBarChangeListener(onDrag)
        view.findViewById<View>(R.id.btn_close).setOnClickListener { listener?.onClose() }
        // Cut sends the music held at tap time. With no music the tap does nothing, and showMusic
        // hides the button in that case anyway.
        view.findViewById<View>(R.id.btn_cut).setOnClickListener { data?.musicMediaData?.let { listener?.onMusicCut(it) } }
        showMusic(view)
    }

    /** The current music's title, and the cut button while there is one. */
    private fun showMusic(view: View) {
        val music = data?.musicMediaData
        view.findViewById<TextView>(R.id.tv_music_title).text = music?.title.orEmpty()
        // With music the title shows and cut is visible; without it the title is empty and cut is
        // gone, not just invisible.
        view.findViewById<View>(R.id.btn_cut).visibility = if (music != null) View.VISIBLE else View.GONE
    }

    fun updateMusicFragmentData(data: MusicFragmentData) {
        // Only stores the data. A view already shown is redrawn from it the next time the panel
        // goes from hidden to shown.
        this.data = data
    }

    fun setOnMusicActionListener(listener: OnMusicListener?) {
        this.listener = listener
    }

    /** Forgets the music picked in the panel, back to the template's own. */
    fun resetMusicData() {
        // copy keeps the template id and volumes. If no data was ever set, data stays null.
        data = data?.copy(musicMediaData = null)
    }

    /**
     * Runs on show and hide through fragment transactions, such as
     * MusicLibraryHelper.showOverlayFragment. Hiding reports the music held at that moment so the
     * page can keep it. Showing redraws the title and cut button from the current data, which may
     * have been replaced or reset in the meantime.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val music = data?.musicMediaData
        if (hidden && music != null) listener?.onHiddenChanged(music)
        if (!hidden) view?.let { showMusic(it) }
    }
}
