package com.tencent.qtl_aicreate.template.music.view

import android.app.Dialog
import android.content.Context
import com.tencent.qtl_aicreate.template.model.MusicMediaData

/** The dialog that cuts the picked music to the template's length (templateDurationUs) from a chosen start. */
class MusicWaveDialog(
    context: Context,
    private val templateDurationUs: Long,
    private val musicData: MusicMediaData,
    private val templateId: String?
) : Dialog(context) {
    private var listener: IWaveDialogListener? = null
    private var playingUs = 0L

    interface IProgressNotify {
        fun onProgress(currentDurationUs: Long)
    }

    interface IWaveDialogListener {
        fun onMusicCancel()
        fun onSubmit()
        fun onTrackStart()
        fun onTrackEnd(newMusicData: MusicMediaData)
        fun onDismiss()
    }

    init {
        setOnDismissListener { listener?.onDismiss() }
    }

    fun setActionListener(listener: IWaveDialogListener?) {
        this.listener = listener
    }

    /** Where the template page's playback is, for the wave's cursor. */
    fun getIProgressNotify(): IProgressNotify = object : IProgressNotify {
        override fun onProgress(currentDurationUs: Long) {
            playingUs = currentDurationUs
        }
    }
}
