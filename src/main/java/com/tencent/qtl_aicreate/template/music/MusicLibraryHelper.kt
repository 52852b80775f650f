package com.tencent.qtl_aicreate.template.music

/** The music picked for a template: the title shown while the template's own music plays. */
object MusicLibraryHelper {
    var defaultBgmTitle: String = "切换音乐"
}
