/*
 * Decorates a chat bubble inside a FrameLayout with image files from a dress-up item's download
 * directory. applyBubble looks up the item by id. If the item's bg.png exists, it clears earlier
 * decorations, adds a stretchable background at index 0, then adds small edge images at fixed
 * gravities. Otherwise it only clears. Every added view is tagged "bubbles", which is how
 * removeBubbles finds them again. LinearLayout children get margins while decorated and have them
 * reset to zero on clearing, and the listener hears true after decorating and false after
 * clearing.
 */
package com.tencent.qtl.sns.dressup.chat

import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.drawable.Fraction
import com.tencent.drawable.ImageEffectChain
import com.tencent.mlol.sns.dressup.DressupCallback
import com.tencent.mlol.sns.dressup.DressupStateListener
import com.tencent.qtl.sns.dressup.DressUpInfo
import com.tencent.qtl.sns.dressup.DressUpRegistry
import com.tencent.qtl.sns.dressup.DressUpResources
import com.tencent.qtl.sns.dressup.chat.ChatBubblePosition.*
import java.io.File

object ChatBubbleRenderer {

    // Reports to the listener that no bubble is shown once the old bubbles are removed
    private class BubbleHideCallback(private val listener: DressupStateListener?) : DressupCallback {
        override fun onDressupDone() {
            listener?.onDressupChanged(false)
        }
    }

    /**
     * Both the background image and the content LinearLayout are inset by these margins, while the
     * edge images sit at the layout's own edges, so they overlap the background's border.
     */
    private val bubbleMarginHorizontal = SizeUtils.dp2px(8f)
    private val bubbleMarginVertical = SizeUtils.dp2px(5f)

    /**
     * Pixel box each edge bitmap is fitted into, whatever the bitmap's own size.
     */
    private val bubbleWidth = SizeUtils.dp2px(26f)
    private val bubbleHeight = SizeUtils.dp2px(23f)

    /**
     * Ignores its argument and always returns an empty string.
     */
    fun getEmptyText(textColorHex: String?): String = ""

    /**
     * A null layout does nothing. An id whose item lacks bg.png goes to the clearing path, so
     * stale decorations disappear and the listener gets false.
     */
    fun applyBubble(layout: FrameLayout?, textView: TextView?, circlePadding: Int, bubbleId: String?, listener: DressupStateListener?) {
        layout ?: return
        val dress = DressUpRegistry.getDressUpInfo(bubbleId)
        if (hasBubbleFiles(dress)) {
            applyBubbleInfo(layout, textView, circlePadding, dress, listener)
        } else {
            removeBubbles(layout, BubbleHideCallback(listener))
        }
    }

    fun onSelect(bubbleId: String?) {
        // do nothing
    }

    /**
     * Tagged views are collected first and removed after the loop, because removing by index while
     * iterating would shift later children and skip some.
     */
    fun removeBubbles(layout: FrameLayout?, callback: DressupCallback?) {
        layout ?: return
        val removing = ArrayList<View>()
        for (index in 0 until layout.childCount) {
            val child = layout.getChildAt(index)
            if (child.tag is String && child.tag == "bubbles") {
                removing.add(child)
            }

            // Margins are reset on every LinearLayout child, whether or not a bubble was shown,
            // undoing what addBackgroundImage set.
            if (child is LinearLayout) {
                (child.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.leftMargin = 0
                    it.rightMargin = 0
                    it.topMargin = 0
                    it.bottomMargin = 0
                }
            }
        }

        if (removing.isNotEmpty()) {
            removing.forEach {
                layout.removeView(it)
            }
        }

        // Runs even when nothing was removed, so BubbleHideCallback reports false on every clear.
        callback?.onDressupDone()
    }

    private fun applyBubbleInfo(layout: FrameLayout?, textView: TextView?, circlePadding: Int, dress: DressUpInfo?, listener: DressupStateListener?) {
        layout ?: return
        dress ?: return
        // Clearing first keeps repeated calls from stacking duplicate views; the null callback
        // keeps the listener from hearing false just before the true below.
        removeBubbles(layout, null)
        // 加第一层背景
        addBackgroundImage(layout, textView, dress)
        // 加四个泡泡
        addCornerBubble(layout, dress, TOP_LEFT)
        addCornerBubble(layout, dress, TOP_RIGHT)
        addCornerBubble(layout, dress, BOTTOM_LEFT)
        addCornerBubble(layout, dress, BOTTOM_RIGHT)
        // For example, circlePadding 3 gives four corner images and 4 gives six; any position
        // whose file is missing is skipped.
        if (circlePadding >= 4) {
            addCornerBubble(layout, dress, TOP_CENTER)
            addCornerBubble(layout, dress, BOTTOM_CENTER)
        }
        // Reported as true even if some edge files were missing.
        listener?.onDressupChanged(true)
    }

    private fun addBackgroundImage(layout: FrameLayout?, textView: TextView?, dress: com.tencent.qtl.sns.dressup.DressUpInfo?) {
        layout ?: return
        // Without bg.png nothing changes here: margins, layout background and text color stay as
        // they were.
        val path = getBubblePath(BG, dress)
        if (path.isNullOrEmpty()) {
            return
        }

        // The content is inset by the same margins as the background image, so text lies inside
        // the drawn bubble.
        for (index in 0 until layout.childCount) {
            val child = layout.getChildAt(index)
            if (child is LinearLayout) {
                (child.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.leftMargin = bubbleMarginHorizontal
                    it.rightMargin = bubbleMarginHorizontal
                    it.topMargin = bubbleMarginVertical
                    it.bottomMargin = bubbleMarginVertical
                }
            }
        }
        layout.background = null

        val image = ImageView(layout.context)
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.tag = "bubbles"
        val para = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        para.leftMargin = bubbleMarginHorizontal
        para.rightMargin = bubbleMarginHorizontal
        para.topMargin = bubbleMarginVertical
        para.bottomMargin = bubbleMarginVertical
        // Index 0 places the image behind every existing child.
        layout.addView(image, 0, para)
        @Suppress("DEPRECATION")
        image.setImageDrawable(
            ImageEffectChain(layout.resources).setSource(File(path)).setHorizontalStretch(Fraction(0.4f, 0.6f)).setVerticalStretch(
                Fraction(0.4f, 0.6f)
            ).build()
        )

        // removeBubbles never changes the text color back.
        textView?.setTextColor(Color.WHITE)
    }

    @Suppress("DEPRECATION")
    private fun addCornerBubble(layout: FrameLayout?, dress: com.tencent.qtl.sns.dressup.DressUpInfo?, position: ChatBubblePosition) {
        layout ?: return
        // A missing file yields no view for this position.
        val bitmap = loadBubbleBitmap(position, dress) ?: return

        val imageView = ImageView(layout.context)
        imageView.setImageBitmap(bitmap)
        imageView.tag = "bubbles"
        val layoutParams = FrameLayout.LayoutParams(bubbleWidth, bubbleHeight)
        // BG reaches the else branch and keeps the default gravity of the params.
        when (position) {
            TOP_LEFT -> layoutParams.gravity = Gravity.START or Gravity.TOP
            TOP_RIGHT -> layoutParams.gravity = Gravity.END or Gravity.TOP
            TOP_CENTER -> layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            BOTTOM_LEFT -> layoutParams.gravity = Gravity.START or Gravity.BOTTOM
            BOTTOM_RIGHT -> layoutParams.gravity = Gravity.END or Gravity.BOTTOM
            BOTTOM_CENTER -> layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            else -> {
            }
        }
        layout.addView(imageView, layoutParams)
    }

    /**
     * Only bg.png decides whether decoration happens, and the edge files are optional. It resolves
     * the directory the same way as getBubblePath.
     */
    private fun hasBubbleFiles(dress: com.tencent.qtl.sns.dressup.DressUpInfo?): Boolean {
        val itemId = dress?.id
        val downloadUrl = dress?.download_url
        if (itemId.isNullOrEmpty() || downloadUrl.isNullOrEmpty()) {
            return false
        }
        val bubbleDir = DressUpResources.getDownloadDirectory(dress?.download_url)
        return File("$bubbleDir/${getBubbleFileName(BG)}").exists()
    }

    private fun loadBubbleBitmap(position: ChatBubblePosition, dress: com.tencent.qtl.sns.dressup.DressUpInfo?): Bitmap? {
        val path = getBubblePath(position, dress)
        if (path.isNullOrEmpty()) {
            return null
        }
        return ImageUtils.getBitmap(path)
    }

    /**
     * Null covers both missing item fields and a missing file. For example, a valid id and
     * download_url without top_center.png returns null.
     */
    private fun getBubblePath(position: ChatBubblePosition, dress: com.tencent.qtl.sns.dressup.DressUpInfo?): String? {
        val itemId = dress?.id
        val downloadUrl = dress?.download_url
        if (itemId.isNullOrEmpty() || downloadUrl.isNullOrEmpty()) {
            return null
        }
        val bubbleDir = DressUpResources.getDownloadDirectory(downloadUrl)
        val bubbleFile = File("$bubbleDir/${getBubbleFileName(position)}")
        return if (bubbleFile.exists()) {
            bubbleFile.absolutePath
        } else {
            null
        }
    }

    /**
     * The when has no else, so adding a ChatBubblePosition constant fails to compile until a file
     * name is given here.
     */
    private fun getBubbleFileName(bubble: ChatBubblePosition): String {
        return when (bubble) {
            BG -> "bg.png"
            TOP_LEFT -> "top_left.png"
            TOP_CENTER -> "top_center.png"
            TOP_RIGHT -> "top_right.png"
            BOTTOM_LEFT -> "bottom_left.png"
            BOTTOM_CENTER -> "bottom_center.png"
            BOTTOM_RIGHT -> "bottom_right.png"
        }
    }
}
