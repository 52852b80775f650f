package com.tencent.qtl_aicreate.template.music

import com.tencent.qtl_aicreate.template.model.MusicMediaData

/** What the music panel tells its page: closed, volumes changed, music to cut, to preview, or the music when hidden. */
interface OnMusicListener {
    fun onClose()

    fun onVolumeChange(musicVolume: Float, innerVolume: Float)

    fun onMusicCut(musicMediaData: MusicMediaData)

    fun startToPreview(musicMediaData: MusicMediaData, keyType: String?)

    fun onHiddenChanged(currentMediaData: MusicMediaData)
}
