/*
 * download and getDirectory both look up the bubble's package url in DressUpRegistry. download
 * fetches the package under the MD5 of that url as its key, while getDirectory asks
 * DressUpResources for the folder of the same url. show and clean pass the view work on to
 * ChatBubbleRenderer.
 */
package com.tencent.qtl.sns.dressup.chat

import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.tencent.mlol.sns.dressup.CleanChatBubbleCallback
import com.tencent.mlol.sns.dressup.ShowChatBubbleCallback
import com.tencent.qtl.sns.dressup.DressUpDownloader
import com.tencent.qtl.sns.dressup.DressUpRegistry
import com.tencent.qtl.sns.dressup.DressUpResources

/**
 * Chat bubbles by id: their resource packages (the url the registry knows for the id) and their
 * drawing around a message, which ChatBubbleRenderer does.
 */
object ChatBubbleManager {

    fun download(chatBubbleId: String) {
        val url = DressUpRegistry.getDressUpInfo(chatBubbleId)?.download_url
        // An id the registry doesn't know, or one with an empty url, has nothing to fetch.
        if (!url.isNullOrEmpty()) {
            // The subscription starts the fetch, and the emitted result is not read here.
            DressUpDownloader.download(EncryptUtils.encryptMD5ToString(url), url).subscribe()
        }
    }

    fun getDirectory(chatBubbleId: String): String =
        DressUpResources.getDownloadDirectory(DressUpRegistry.getDressUpInfo(chatBubbleId)?.download_url)

    fun show(container: FrameLayout, textView: TextView, width: Int, content: String, callback: ShowChatBubbleCallback) {
        ChatBubbleRenderer.applyBubble(container, textView, width, content, null)
    }

    fun clean(container: FrameLayout, callback: CleanChatBubbleCallback) {
        ChatBubbleRenderer.removeBubbles(container, null)
    }
}
