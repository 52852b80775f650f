/*
 * Turns a screenshot file into a styled share image and offers it through a share dialog.
 * shareScreenshot decodes the file on a background coroutine, then moves to the UI thread to build
 * a dialog with default channels, an extra xhs channel and a download operation. When xhs or
 * download is clicked, the screenshot is blurred for a backdrop and passed with the original to
 * renderShareView. renderShareView inflates a detached layout, sizes it, shows either a QR code or
 * a slogan depending on the share URL, and draws it into a Bitmap for the ShareManager handler.
 * ShareFinishListener reports the outcome back to the caller.
 */
package com.tencent.zone.main.screenshot

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.container.app.AppConfig2
import com.tencent.qbar.QrCodeEncoder
import com.tencent.share.core.ImageExtra
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.core.WGXShareOperation
import com.tencent.share.ui.ShareDialogs
import com.tencent.wgx.utils.BitmapUtils2
import com.tencent.wgx.utils.BitmapComposer
import com.tencent.zone.main.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScreenshotShare {

    companion object {
        /**
         * Given to useDefaultChannels, so clicks on the default channels run no code here and
         * never reach finishListener.
         */
        private object NoOpChannelClickListener : ShareDialogs.ChannelClickListener {
            override fun onShareChannelClick(type: WGXShareChannel) {
                //No op
            }
        }

        /**
         * Returns at once; decoding and the dialog happen asynchronously, and finishListener is
         * the only way the caller learns the outcome.
         */
        fun shareScreenshot(
            context: Context,
            imgPath: String?,
            shareUrl: String?,
            finishListener: ShareFinishListener?
        ) {
            // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the file
            // decode stays off the main thread.
            GlobalScope.launch {
                val bitmap = ImageUtils.getBitmap(imgPath)
                // A null bitmap (unreadable or missing path) skips the whole block and falls
                // through to the elvis branch at the end, reporting false.
                bitmap?.let {
                    if (context is Activity) {
                        // Views and dialogs must be created on the main thread, so everything from
                        // here runs via ThreadUtils.
                        ThreadUtils.runOnUiThread(object : Runnable {
                            override fun run() {
                                val activity = context as? Activity
                                activity?.let {
                                    // The activity may have been destroyed while the bitmap was
                                    // decoding, and a dialog cannot be shown on it, so failure is
                                    // reported instead.
                                    if (activity.isDestroyed) {
                                        finishListener?.onFinish(false)
                                    } else {
                                        ShareDialogs.ShareDialogBuilder(activity)
                                            .setTitle("\u4e3a\u4f60\u751f\u6210\u5206\u4eab\u56fe\uff0c\u5206\u4eab\u7ed9\u66f4\u591a\u7684\u597d\u53cb\u5427")
                                            .setShareImageWithMargin(bitmap, SizeUtils.dp2px(100f))
                                            .useDefaultChannels(NoOpChannelClickListener)
                                            .addChannels(
                                                mutableListOf(
                                                    WGXShareChannel.xhs
                                                ),
                                                object :
                                                    ShareDialogs.ChannelClickListener {
                                                    // Runs only for the channels added in this call; the
                                                    // blur and render are redone on every click on the
                                                    // UI thread.
                                                    override fun onShareChannelClick(
                                                        type: WGXShareChannel
                                                    ) {
                                                        // fastBlur scales the image to half size, blurs with
                                                        // radius 20, and passes false so the source bitmap
                                                        // is not recycled and can still be drawn as content.
                                                        val blurBitmap =
                                                            ImageUtils.fastBlur(
                                                                BitmapUtils2.convert(
                                                                    bitmap
                                                                ), 0.5F, 20F, false
                                                            )
                                                        // For xhs the URL is dropped, so the image gets the
                                                        // slogan layout (or nothing) instead of a QR code;
                                                        // any other type would include the QR code for
                                                        // shareUrl.
                                                        val shareImg =
                                                            if (type == WGXShareChannel.xhs) {
                                                                renderShareView(
                                                                    activity,
                                                                    bitmap,
                                                                    blurBitmap,
                                                                    null
                                                                )
                                                            } else {
                                                                renderShareView(
                                                                    activity,
                                                                    bitmap,
                                                                    blurBitmap,
                                                                    shareUrl
                                                                )
                                                            }
                                                        val shareData = ShareData()
                                                        shareData.extra = ImageExtra(shareImg)
                                                        val handler = ShareManager.getChannelHandler(
                                                            type
                                                        )
                                                        // If no handler is registered for the type, the safe
                                                        // call skips sharing, yet the next line still
                                                        // reports true.
                                                        handler?.share(
                                                            activity,
                                                            type, shareData
                                                        )
                                                        // Reports true once the click is handled; closing
                                                        // the dialog without a click leads to no callback
                                                        // from this class.
                                                        finishListener?.onFinish(true)
                                                    }
                                                }
                                            )
                                            .addOperations(
                                                arrayListOf(WGXShareOperation.download),
                                                object :
                                                    ShareDialogs.OperationClickListener {
                                                    // Download always renders with shareUrl, so a QR
                                                    // code appears whenever a URL was supplied.
                                                    override fun onOperationClick(operation: WGXShareOperation) {
                                                        val blurBitmap =
                                                            ImageUtils.fastBlur(
                                                                BitmapUtils2.convert(
                                                                    bitmap
                                                                ), 0.5F, 20F, false
                                                            )
                                                        val shareImg = renderShareView(
                                                            activity,
                                                            bitmap,
                                                            blurBitmap,
                                                            shareUrl
                                                        )
                                                        val shareData = ShareData()
                                                        shareData.extra = ImageExtra(shareImg)
                                                        val handler =
                                                            ShareManager.getOperationHandler(
                                                                operation
                                                            )
                                                        handler?.perform(
                                                            activity,
                                                            operation,
                                                            shareData
                                                        )
                                                        finishListener?.onFinish(true)
                                                    }
                                                }
                                            )
                                            .build().show()
                                    }
                                }
                            }
                        })
                    } else {
                        // Without an Activity there is no window to host the dialog, so the call
                        // ends as a failure.
                        finishListener?.onFinish(false)
                    }
                } ?: finishListener?.onFinish(false)
            }
        }


        /**
         * Builds an off-screen view and draws it to a Bitmap; the height computed here must match
         * which optional rows are made visible further down, or the layout gets clipped or padded.
         */
        private fun renderShareView(
            context: Context,
            content: Bitmap,
            blurBitmap: Bitmap?,
            shareUrl: String?
        ): Bitmap {
            val shareWidth = SizeUtils.dp2px(390f)
            val realHeight = if (content.width > 0) {
                // Scales content to the width left after 32dp of side space, keeping aspect ratio;
                // multiplying before dividing keeps integer precision. Example: where dp2px(390f)
                // is 1170 and dp2px(32f) is 96, a 1080x1920 screenshot gives 1920*1074/1080 =
                // 1909.
                val contentHeight = content.height * (shareWidth - SizeUtils.dp2px(32f)) / content.width
                contentHeight
            } else {
                // A zero width would divide by zero, so the raw height is used instead.
                content.height
            }
            var shareHeight =
                context.resources.getDimensionPixelOffset(R.dimen.share_content_margin_top) +
                        realHeight + context.resources.getDimensionPixelOffset(R.dimen.share_content_margin_bottom)
            // Mirrors the visibility rules at the no-URL branch below: slogan height only when
            // there is no URL and the slogan is enabled, barcode height whenever a URL exists.
            shareHeight += if (shareUrl.isNullOrEmpty()) {
                if (AppConfig2.isSloganEnabled()) context.resources.getDimensionPixelOffset(R.dimen.share_slogan_height) else 0
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.share_barcode_height)
            }
            shareHeight += context.resources.getDimensionPixelOffset(R.dimen.share_logo_margin_top)

            // Inflating against a throwaway FrameLayout with attachToRoot false gives the root
            // real layout params without attaching it to any window.
            val shareView =
                LayoutInflater.from(context).inflate(
                    R.layout.view_screen_shot_share,
                    FrameLayout(
                        context
                    ),
                    false
                )
            val backgroundView = shareView.findViewById<ImageView>(R.id.iv_background)
            // The background and mask are set to the full computed size so the blur covers the
            // whole image, not just the content area.
            backgroundView.layoutParams.width = shareWidth
            backgroundView.layoutParams.height = shareHeight
            shareView.findViewById<View>(R.id.mask).let {
                it.layoutParams.width = shareWidth
                it.layoutParams.height = shareHeight
            }
            // 设置背景
            blurBitmap?.apply { backgroundView.setImageBitmap(this) }
            // 设置内容
            shareView.findViewById<ImageView>(R.id.iv_share_content).setImageBitmap(content)

            // Hides the logo, tips and QR code; the slogan follows the same AppConfig2 flag used
            // when computing the height.
            if (shareUrl.isNullOrEmpty()) { // 没有 url 跳转进来的
                shareView.findViewById<ImageView>(R.id.iv_logo).visibility = View.GONE
                shareView.findViewById<View>(R.id.share_tips).visibility = View.GONE
                shareView.findViewById<View>(R.id.iv_barcode).visibility = View.GONE
                if (AppConfig2.isSloganEnabled()) {
                    shareView.findViewById<View>(R.id.app_slogan).visibility = View.VISIBLE
                } else {
                    shareView.findViewById<View>(R.id.app_slogan).visibility = View.GONE
                }
            } else {
                shareView.findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
                shareView.findViewById<View>(R.id.share_tips).visibility = View.VISIBLE
                shareView.findViewById<ImageView>(R.id.iv_barcode).let {
                    it.visibility = View.VISIBLE
                    // The QR code is generated for shareUrl with a size of dp2px(85f).
                    it.setImageBitmap(QrCodeEncoder.encode(shareUrl, SizeUtils.dp2px(85f)))
                }
                shareView.findViewById<View>(R.id.app_slogan).visibility = View.GONE
            }
            // 测量布局
            shareView.measure(
                View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(390f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shareHeight, View.MeasureSpec.EXACTLY)
            )
            // Without layout the children would have zero bounds and draw nothing.
            shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
            // 绘制成图片
            return BitmapComposer().fromView(shareView).build()
        }
    }


    /**
     * Called with false when the file cannot be decoded, the context is not an Activity, or the
     * activity is already destroyed, and with true after a channel or operation click is handled.
     */
    interface ShareFinishListener {
        fun onFinish(success: Boolean)
    }
}
