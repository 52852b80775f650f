/*
 * Handles a React Native event carrying a base64 image for one of two modes: it watermarks the
 * image, caches it under that mode's key and shows a share dialog with one tab per mode.
 * onHandleEventCallback decodes and stores the bitmap, then showShareDialog builds the dialog only
 * when no live one is held, and on every call resets the tab labels, click handlers and preview.
 * The newest composed image is kept in shareImage, so the dialog's share and download handlers,
 * created once, use the image from the latest event. Tapping a tab sends a ProductRNPageBase64
 * event naming the chosen side.
 */
package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger2
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.share.core.ImageExtra
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareOperation
import com.tencent.share.ui.ShareDialogs
import com.tencent.wgx.utils.BitmapComposer
import com.tencent.zm.rn.business.R
import com.tencent.zm.rn.business.util.BitmapUtils
import java.lang.ref.WeakReference

class ShareDoubleModeRnPage : RnEventListener {
    /**
     * Registers under one event name; only onHandleEventCallback acts on it, since onHandleEvent
     * always returns false.
     */
    override fun eventNames(): Array<String> {
        return arrayOf("ShareDoubleModeRnPage")
    }

    /**
     * Latest composed image; the dialog lambdas read this field when clicked rather than capturing
     * a bitmap, so a reused dialog shares whatever was composed last.
     */
    private var shareImage: Bitmap? = null

    /**
     * Held weakly, so it does not by itself keep the dialog reachable; null or a cleared reference
     * means the next event builds a new dialog.
     */
    private var dialogRef: WeakReference<Dialog>? = null

    // Share images keyed by the name of the mode they belong to
    private val bitmapCache = HashMap<String, Bitmap>()

    override fun onHandleEventCallback(
            view: View?,
            action: String?,
            curr: ReadableMap?,
            callback: net.mischneider.d?
    ): Boolean {
        // Without a callback nothing can be reported back, so the event is refused with false.
        if (callback == null) {
            Logger2.e(TAG, "onHandleEventCallback FATAL ERROR cause callback is null.")
            return false
        }
        // The dialog needs an Activity; a missing view or a context that is not an Activity also
        // returns false.
        val activity = view?.context?.takeIf { it is Activity }
                ?.let { it as Activity }
                ?: return false
        try {
            val rnPars = curr?.getMap("rnParam")
            val base64Url = rnPars?.getString("base64Url")
            val selectModeLeftStatus = rnPars?.getBoolean("selectModeLeftStatus")
            val selectModeLeftKey = rnPars?.getString("selectModeLeft")
            val selectModeRightKey = rnPars?.getString("selectModeRight")
            val bundle = rnPars?.getString("bundle")
            // An empty or missing base64Url skips everything but still returns true, without
            // calling the callback.
            if (!TextUtils.isEmpty(base64Url)) {
                val imageBitmap = BitmapUtils.decodeBase64(base64Url)
                // The decoded image is stamped with the share_mark drawable before caching, so the
                // preview and the shared image both carry it.
                val shareImage = BitmapComposer()
                        .fromBitmap(imageBitmap)
                        .watermark(activity.resources.getDrawable(R.drawable.share_mark), 3)
                        .build()
                // selectModeLeftStatus picks the left or right key. A null key stores nothing:
                // left status with selectModeLeft absent leaves the left tab with no cached image.
                if (selectModeLeftStatus!!) {
                    selectModeLeftKey?.let {
                        bitmapCache[it] = shareImage
                    }
                } else {
                    selectModeRightKey?.let {
                        bitmapCache[it] = shareImage
                    }
                }
                showShareDialog(
                        activity, view, shareImage!!, selectModeLeftKey, selectModeRightKey,
                        selectModeLeftStatus, bundle, callback
                )
            }
        } catch (e: Exception) {
            // Any failure in parsing, decoding or showing goes to callback.b with "error", and the
            // method still returns true.
            callback.b("error")
            e.printStackTrace()
        }
        return true
    }

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        return false
    }

    private fun showShareDialog(
            activity: Activity,
            view: View?,
            shareImage: Bitmap,
            selectModeLeftKey: String?,
            selectModeRightKey: String?,
            selectModeLeftStatus: Boolean?,
            bundle: String?,
            callback: net.mischneider.d?
    ) {
        // Set before the dialog check so an already built dialog shares this new image.
        this.shareImage = shareImage
        // The dialog is built once and reused while alive; later events only update its views
        // below.
        if (dialogRef?.get() == null) {
            val shareDialogs = ShareDialogs.ShareDialogBuilder(activity).apply {
                setLayout(R.layout.share_double_preview_layout)
                // On a channel pick, the current image goes to that channel's handler (skipped if
                // none) and the channel name is passed to callback.a.
                useDefaultChannels { channel ->
                    // 发送分享
                    val shareData = ShareData().apply {
                        extra = ImageExtra().apply {
                            bitmap = this@ShareDoubleModeRnPage.shareImage as Bitmap
                        }
                    }

                    val channelName = channel.name
                    ShareManager.getChannelHandler(channel)
                            ?.share(activity, channel, shareData)
                    callback?.a(channelName)
                    // The cache is emptied only once both mode keys hold an image; with one entry
                    // it stays, so the other tab can still be filled.
                    if (bitmapCache.size == 2) {
                        bitmapCache.clear()
                    }

                }
                // The download action hands the same current image to the download handler and
                // passes "download" to callback.a.
                addOperations(
                        listOf(WGXShareOperation.download)
                ) { operation ->
                    val shareData = ShareData().apply {
                        extra = ImageExtra().apply {
                            bitmap = this@ShareDoubleModeRnPage.shareImage as Bitmap
                        }
                    }
                    ShareManager.getOperationHandler(operation)?.perform(activity, operation, shareData)
                    callback?.a("download")
                    if (bitmapCache.size == 2) {
                        bitmapCache.clear()
                    }
                }
            }.build()

            dialogRef = WeakReference<Dialog>(shareDialogs)

            shareDialogs?.apply {
                // Dismissal drops the reference so the next event builds a new dialog rather than
                // reusing a dismissed one.
                this.setOnDismissListener {
                    dialogRef = null
                }
            }
            shareDialogs?.show()
        }
        val dialog = dialogRef?.get()
        // Shows a retained dialog again when it is not currently showing.
        if (!dialogRef?.get()?.isShowing!!) {
            dialogRef?.get()?.show()
        }
        // These views come from share_double_preview_layout, and each event rewires them with this
        // call's keys and bundle.
        dialog?.apply {
            val img = findViewById<ImageView>(R.id.iv_battle_share_image)
            val rlAllAreaTab = findViewById<LinearLayout>(R.id.ll_share_all)
            val rlPersonalTab = findViewById<LinearLayout>(R.id.ll_share_personal)
            val tvAllAreaTab = findViewById<TextView>(R.id.tv_share_core)
            val tvPersonalTab = findViewById<TextView>(R.id.tv_share_personal)

            // An empty key falls back to a fixed default label for that tab.
            if (TextUtils.isEmpty(selectModeLeftKey)) {
                tvAllAreaTab.text = "对局模式"
            } else {
                tvAllAreaTab.text = selectModeLeftKey
            }
            if (TextUtils.isEmpty(selectModeRightKey)) {
                tvPersonalTab.text = "对位模式"
            } else {
                tvPersonalTab.text = selectModeRightKey
            }
            // Selecting a tab previews whatever is cached for its key (nothing if not yet cached)
            // and sends the chosen side with the bundle string passed back unchanged.
            rlAllAreaTab.setOnClickListener {
                rlAllAreaTab.isSelected = true
                rlPersonalTab.isSelected = false
                img.setImageBitmap(selectModeLeftKey?.let { bitmapCache[it] })
                val bundle1 = Bundle().apply {
                    putBoolean("selectModeLeftStatus", true)
                    putString("bundle", bundle)
                }

                RnEventBus.getInstance().sendEvent("ProductRNPageBase64", bundle1)

            }
                rlPersonalTab.setOnClickListener {
                rlAllAreaTab.isSelected =false
                    rlPersonalTab.isSelected = true
                    img.setImageBitmap(selectModeRightKey?.let { bitmapCache[it] })
                    val bundle1 = Bundle().apply {
                        putBoolean("selectModeLeftStatus", false)
                        putString("bundle", bundle)
                    }

                    RnEventBus.getInstance().sendEvent("ProductRNPageBase64", bundle1)
                    }
            // The initial selection follows the side this image came from, so the freshly cached
            // image is the one previewed.
            if (selectModeLeftStatus!!){
                img.setImageBitmap(selectModeLeftKey?.let { bitmapCache[it] })
                rlAllAreaTab.isSelected =true
                        rlPersonalTab.isSelected = false
            }else{
                rlAllAreaTab.isSelected =false
                    rlPersonalTab.isSelected = true
                    img.setImageBitmap(selectModeRightKey?.let { bitmapCache[it] })
                    }
        }
    }

    companion object {
        private const val TAG = "ShareDoubleModeRnPage"
    }
}
