/*
 * Draws a share picture of a topic and opens a share dialog with it. openTopic finds an Activity,
 * then draws a 750-pixel-wide bitmap with drawImage: the wrapped text at a 40-pixel margin and a
 * 240-pixel QR code centred below it. The bitmap's height follows its content. Both companion
 * entry points go through the single shared instance; generateImage always asks for the dialog
 * that shows the picture.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.qbar.QrCodeEncoder
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.share.dialog.ShareDialogHelper

/**
 * The share picture of a topic: its title and text above a QR code of its share url, handed to
 * the share dialog (with the picture shown in it when asked) for each channel to share as an image.
 */
class TopicItemHelper {

    fun openTopic(context: Context, topic: TopicDataBean, shareUrl: String?, showImage: Boolean) {
        // A context that is not an Activity falls back to the top activity; if there is none,
        // nothing is drawn or shown.
        val activity = context as? Activity ?: ActivityUtils.getTopActivity() ?: return
        // An explicit share url takes precedence over the topic's own share_url.
        val image = drawImage(topic, shareUrl ?: topic.share_url)
        if (showImage) {
            ShareDialogHelper.showImageDialog(activity, image)
        } else {
            ShareDialogHelper.showImageSimpleDialog(activity, image)
        }
    }

    private fun drawImage(topic: TopicDataBean, url: String?): Bitmap {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.textSize = 36f
        // A null or empty title or body is dropped. When both are present they go on two lines.
        val text = listOfNotNull(topic.topic_title, topic.topic_content).filter { it.isNotEmpty() }.joinToString("\n")
        // The text wraps at 750 - 2*40 = 670 pixels, with 1.2 line spacing.
        val layout = StaticLayout(text, paint, WIDTH - 2 * MARGIN, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false)
        val qr = if (url.isNullOrEmpty()) null else QrCodeEncoder.encode(url, QR_SIZE)
        // Worked example: text 200 pixels high with a QR code gives 40+200+40+240+40 = 560 pixels;
        // without a url it is 40+200+40 = 280.
        val height = MARGIN + layout.height + MARGIN + (if (qr != null) QR_SIZE + MARGIN else 0)
        val bitmap = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // The translate is wrapped in save and restore so the text draws at the margin, while the
        // QR code below uses unshifted coordinates.
        canvas.save()
        canvas.translate(MARGIN.toFloat(), MARGIN.toFloat())
        layout.draw(canvas)
        canvas.restore()
        if (qr != null) {
            // The QR code sits at x = (750-240)/2 = 255, one margin below the text (y = 80 + text
            // height).
            canvas.drawBitmap(qr, ((WIDTH - QR_SIZE) / 2).toFloat(), (MARGIN * 2 + layout.height).toFloat(), null)
        }
        return bitmap
    }

    companion object {
        private const val WIDTH = 750
        private const val MARGIN = 40
        private const val QR_SIZE = 240

        @JvmField
        val instance = TopicItemHelper()

        fun shareTopic(activity: Activity, topic: TopicDataBean, shareUrl: String?, showImage: Boolean) {
            instance.openTopic(activity, topic, shareUrl, showImage)
        }

        fun generateImage(context: Context, topic: TopicDataBean, shareUrl: String?) {
            instance.openTopic(context, topic, shareUrl, true)
        }
    }
}
