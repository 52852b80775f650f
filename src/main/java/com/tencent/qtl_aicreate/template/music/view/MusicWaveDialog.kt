/*
 * Builds, in code, a dialog with the music's title, a bar for where in the music the cut starts,
 * and cancel and confirm buttons. The bar works in ms while template length and music start are
 * µs, so values are divided by 1000 going in and multiplied by 1000 coming out. A listener set
 * through setActionListener hears track touches, cancel, the confirmed music with its new start,
 * and every dismissal. The template page feeds its playback position through the object that
 * getIProgressNotify returns.
 */
package com.tencent.qtl_aicreate.template.music.view

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.qtl_aicreate.template.model.MusicMediaData

/** The dialog that cuts the picked music to the template's length (templateDurationUs) from a chosen start. */
class MusicWaveDialog(
    context: Context,
    private val templateDurationUs: Long,
    private val musicData: MusicMediaData,
    private val templateId: String?
) : Dialog(context) {
    /**
     * Null until setActionListener is called. Until then the buttons only dismiss the dialog.
     */
    private var listener: IWaveDialogListener? = null
    /**
     * Latest playback position reported through getIProgressNotify, in µs.
     */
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
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        // The cut's start in the music, in ms: up to one template length in (the music's own length is not known).
        val startBar = SeekBar(context).apply {
            // The maximum is whichever is larger of the template length and the current start, so
            // the start always fits. For example, a 15,000,000 µs template with a 20,000,000 µs
            // start gives a maximum of 20,000 ms.
            max = (maxOf(templateDurationUs, musicData.start) / 1000).toInt()
            progress = (musicData.start / 1000).toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {}
                // Touching the bar only signals that dragging began. The new start is reported
                // later, and only on confirm.
                override fun onStartTrackingTouch(seek: SeekBar) { listener?.onTrackStart() }
                override fun onStopTrackingTouch(seek: SeekBar) {}
            })
        }
        root.addView(TextView(context).apply { text = musicData.title })
        root.addView(startBar)
        root.addView(Button(context).apply {
            text = "取消"
            // Cancel notifies first and then dismisses, so onDismiss from the dismiss listener
            // follows onMusicCancel.
            setOnClickListener { listener?.onMusicCancel(); dismiss() }
        })
        root.addView(Button(context).apply {
            text = "确定"
            setOnClickListener {
                // The bar's ms go back to µs: progress 3200 becomes a start of 3,200,000. Every
                // other field of the music is kept.
                listener?.onTrackEnd(musicData.copy(start = startBar.progress * 1000L))
                // The order is the new music, then submit, then dismissal, which also triggers
                // onDismiss.
                listener?.onSubmit()
                dismiss()
            }
        })
        setContentView(root)
        // Fires on every dismissal: from both buttons, and from any other dismissal the dialog
        // allows.
        setOnDismissListener { listener?.onDismiss() }
    }

    fun setActionListener(listener: IWaveDialogListener?) {
        this.listener = listener
    }

    /** Where the template page's playback is, for the wave's cursor. */
    fun getIProgressNotify(): IProgressNotify = object : IProgressNotify {
        override fun onProgress(currentDurationUs: Long) {
            // Only stores the position; the dialog reads it nowhere else.
            playingUs = currentDurationUs
        }
    }
}
