/*
 * Builds a share-card image off screen by inflating a layout, filling its texts and QR code
 * synchronously, starting asynchronous image loads, and then passing a bitmap of the laid-out view
 * to a ShareBitmapCallback. Each image load is registered with a ShareRenderCounter through
 * addRequest before the request starts. Every Glide target reports back through onImageFinished,
 * on success and on failure. The counter debounces these reports on the main looper and renders
 * only when the finished and requested counts match; when no image was requested, the render
 * happens immediately. The view is measured and laid out at a fixed 375×564 dp, so the composed
 * bitmap has that size.
 */
package com.tencent.sns.mval

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.profile.user.entity.User
import com.tencent.qbar.QrCodeEncoder
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.Card
import com.tencent.sns.mval.protocol.ValMineWrapperBean
import com.tencent.wgx.utils.BitmapComposer

object ValMineShareCard {

    /**
     * Loaded once when the object is first used. If the asset cannot be read this is null, and
     * every assignment below then leaves the numeric TextViews on the default typeface.
     */
    private val DIN_TYPEFACE: Typeface? =
        try {
            Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/DINPro-CondMedium.ttf")
        } catch (e: Exception) {
            null
        }

    /**
     * 离屏渲染分享卡片，所有图片加载完成后通过 callback 回调生成的 bitmap。
     */
    fun renderShareCard(context: Context, data: ValMineWrapperBean?, from: String?, userInfo: User?, callback: ShareBitmapCallback) {
        // With no data or no card the method returns without ever calling the callback, so callers
        // get no bitmap in that case.
        if (data==null)return
        val valMineCard = data.card?:return
        val view = LayoutInflater.from(context).inflate(R.layout.layout_val_share_my_role_data, null)
        // For the "codev" source only, the two ACS blocks are removed before layout, so the
        // remaining views reflow.
        if (from == "codev") {
            hideUnusedContainers(view)
        }
        // The counter must exist before the bind calls, because each image bind increments its
        // request count before starting the load. At most seven loads are registered: two
        // stickers, background, head, hero, tier and weapon.
        val shareRenderCounter = ShareRenderCounter(view, callback)
        bindSticker(context,view,data,userInfo,shareRenderCounter)
        bindBgMain(context,view,valMineCard,shareRenderCounter)
        bindHead(context,view,valMineCard,shareRenderCounter)
        bindPlayerInfo(context,view,valMineCard,shareRenderCounter)
        bindTier(context,view,valMineCard,shareRenderCounter)
        // These text-only binds and the QR code never touch the counter, because their content is
        // set before this method returns.
        bindKillDeath(view,valMineCard)
        bindMiddleData(view,valMineCard)
        bindWinRateStats(view,valMineCard)
        bindWeapon(context,view,valMineCard,shareRenderCounter)
        bindWinRate(view,valMineCard)
        loadBarcode(view,valMineCard)
        // Measure and layout must run here, because the view is never attached to a window.
        // Without them BitmapComposer would capture a view with no size.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(375f), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(564f), View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 没有图片需要加载时，无需等 Glide，直接立即渲染
         if (shareRenderCounter.getRequestCount() == 0) {
            // When no URL was usable, no target will ever call onImageFinished, so nothing would
            // post the render message. This direct call is the only way to produce a bitmap in
            // that case: 0 == 0 passes the check.
            shareRenderCounter.renderIfAllLoaded()
        }
    }

    /**
     * Only the two ACS containers are hidden; the other looked-up containers keep their layout
     * visibility.
     */
    private fun hideUnusedContainers(view: View) {
        val containerKast = view.findViewById<View>(R.id.container_kast)
        val containerAcs = view.findViewById<View>(R.id.container_acs)
        val containerAcs1 = view.findViewById<View>(R.id.container_acs1)
        val containerWinRate = view.findViewById<View>(R.id.container_win_rate)
        containerAcs.visibility = View.GONE
        containerAcs1.visibility = View.GONE
    }

    private fun bindSticker(
        context: Context,
        view: View,
        userCard: ValMineWrapperBean,
        userInfo: User?,
        shareRenderCounter: ShareRenderCounter
    ) {
        val stickerView = view.findViewById<ImageView>(R.id.val_mine_share_show_sticker)
        val stickerShowLayer = view.findViewById<ImageView>(R.id.val_mine_share_show_sticker_layer)
        // Without a user, no sticker request is added and the sticker view is hidden. The layer
        // view's visibility is left as the layout defines it.
        when (userInfo) {
            null -> {
                stickerView.visibility = View.GONE
            }
            else -> {
                stickerView.visibility = View.VISIBLE
                // Two requests are added in this branch: the user's community background goes into
                // the sticker view, and the card's header layer goes into the layer view.
                shareRenderCounter.addRequest()
                ImageLoader3.loadBitmap(context,userInfo.communityInfo.backgroundImgUrl, StickerBgImageTarget(stickerView, shareRenderCounter))

                shareRenderCounter.addRequest()
                ImageLoader3.loadBitmap(context,userCard.bg_header_layer_url, StickerLayerImageTarget(stickerShowLayer, shareRenderCounter))
            }
        }

    }

    private fun bindBgMain(context: Context, view: View, cardBean: Card, shareRenderCounter: ShareRenderCounter) {
        val bgMain = view.findViewById<ImageView>(R.id.bg_main)
        // The main URL acts as the gate even though the slave URL wins when present. Example: main
        // "a" and slave "b" loads "b", while an empty main and slave "b" loads nothing and adds no
        // request.
        if (TextUtils.isEmpty(cardBean.bg_main_url)) {
            return
        }
        var urlToLoad = cardBean.bg_main_url
        if (!cardBean.bg_slave_url.isNullOrEmpty()) {
            urlToLoad = cardBean.bg_slave_url
        }
        shareRenderCounter.addRequest()
        ImageLoader3.loadBitmap(context,urlToLoad, BgMainImageTarget(bgMain, shareRenderCounter))
    }

    private fun bindHead(context: Context, view: View, cardBean: Card, shareRenderCounter: ShareRenderCounter) {
        val headImg = view.findViewById<ImageView>(R.id.iv_head)
        // An empty head URL adds no request, and the ImageView keeps whatever the layout provides.
        // The default drawable is applied only when a started load fails.
        if (TextUtils.isEmpty(cardBean.head_url)) {
            return
        }
        shareRenderCounter.addRequest()
        ImageLoader3.loadBitmap(context,cardBean.head_url, HeadImageTarget(headImg, shareRenderCounter))
    }

    private fun bindPlayerInfo(context: Context, view: View, cardBean: Card, shareRenderCounter: ShareRenderCounter) {
        // The texts are set unconditionally, so null fields simply clear the layout text. Only the
        // hero image depends on a non-empty URL.
        view.findViewById<TextView>(R.id.tv_name).text = cardBean.name
        view.findViewById<TextView>(R.id.tv_role_info).text = cardBean.content
        view.findViewById<TextView>(R.id.tv_hero_name).text = cardBean.hero_name

        val heroImg = view.findViewById<ImageView>(R.id.iv_hero)
        if(TextUtils.isEmpty(cardBean.hero_url)){
            return
        }
        shareRenderCounter.addRequest()
        ImageLoader3.loadBitmap(context,cardBean.hero_url, HeroImageTarget(heroImg, shareRenderCounter))
    }

    private fun bindTier(context: Context, view: View, cardBean: Card, shareRenderCounter: ShareRenderCounter) {
        val tierImg = view.findViewById<ImageView>(R.id.iv_tier)
        val tvTier = view.findViewById<TextView>(R.id.tv_tier)
        // With left_data null the title becomes null. The image URL is then null too, so isEmpty
        // returns true and no request is added.
        tvTier.text = cardBean.left_data?.title

        if(TextUtils.isEmpty(cardBean.left_data?.image_url)){
            return
        }
        shareRenderCounter.addRequest()
        ImageLoader3.loadBitmap(context,cardBean.left_data?.image_url, TierImageTarget(tierImg, shareRenderCounter))
    }

    private fun bindWeapon(context: Context, view: View, cardBean: Card, shareRenderCounter: ShareRenderCounter) {
        val weaponImg = view.findViewById<ImageView>(R.id.iv_weapon)
        val tvWeapon = view.findViewById<TextView>(R.id.tv_weapon)
        // This mirrors bindTier using right_data: its title fills the text, and a non-empty
        // image_url adds one request.
        tvWeapon.text = cardBean.right_data?.title

        if(TextUtils.isEmpty(cardBean.right_data?.image_url)){
            return
        }
        shareRenderCounter.addRequest()
        ImageLoader3.loadBitmap(context,cardBean.right_data?.image_url, WeaponImageTarget(weaponImg, shareRenderCounter))
    }

    private fun bindKillDeath(view: View, cardBean: Card) {
        val killDeathData = cardBean.left_data?.list ?: return
        // Entries are positional (0 = kd, 1 = time, 2 = kast). Any list size other than exactly
        // three leaves all six views at their layout defaults rather than filling them partially.
        if (killDeathData.size != 3) {
            return
        }
        val killText = view.findViewById<TextView>(R.id.tv_kd)
        val timeText = view.findViewById<TextView>(R.id.tv_time)
        val kastText = view.findViewById<TextView>(R.id.tv_kast)
        val killDes = view.findViewById<TextView>(R.id.tv_kd_des)
        val timeDes = view.findViewById<TextView>(R.id.tv_time_des)
        val kastDes = view.findViewById<TextView>(R.id.tv_kast_des)
        killText?.typeface = DIN_TYPEFACE
        timeText?.typeface = DIN_TYPEFACE
        kastText?.typeface = DIN_TYPEFACE
        val killDeathCard = killDeathData[0]
        killText?.text = killDeathCard.content
        killDes.text= killDeathCard.title

        val time = killDeathData[1]
        timeText?.text = time.content
        timeDes.text= time.title

        val kast = killDeathData[2]
        kastText?.text = kast.content
        kastDes.text= kast.title
    }

    private fun bindWinRateStats(view: View, cardBean: Card) {
        // As in bindKillDeath, right_data.list must hold exactly three entries. Index 0 fills the
        // win-rate pair, 1 the best-rate pair and 2 the third pair.
        val data = cardBean.right_data?.list ?: return
        if (data.size != 3) {
            return
        }
        val win = view.findViewById<TextView>(R.id.tv_win_rate)
        val tVWinRate = view.findViewById<TextView>(R.id.tv_win_rate_des)
        val best = view.findViewById<TextView>(R.id.tv_best_rate)
        val tvBestRate = view.findViewById<TextView>(R.id.tv_best_rate_des)
        val win1 = view.findViewById<TextView>(R.id.tv_hui_win_rate)
        val tvWin1 = view.findViewById<TextView>(R.id.tv_hui_win_des)

        win?.typeface = DIN_TYPEFACE
        best?.typeface = DIN_TYPEFACE
        win1?.typeface = DIN_TYPEFACE
        // 胜率
        val winRate = data[0]
        win?.text = winRate.content
        tVWinRate.text = winRate.title

        val bestRate = data[1]
        best?.text = bestRate.content
        tvBestRate.text = bestRate.title

        val winRate1 = data[2]
        win1?.text = winRate1.content
        tvWin1.text = winRate1.title
    }

    private fun bindMiddleData(view: View, cardBean: Card) {
        // A missing middle_data skips the ACS pair entirely, leaving the layout text in place.
        val acsData = cardBean.middle_data ?: return
        val acs = view.findViewById<TextView>(R.id.tv_acs)
        val tvAcs = view.findViewById<TextView>(R.id.tv_acs_des)
        acs?.text = acsData.content
        acs?.typeface = DIN_TYPEFACE
        tvAcs.text = acsData.title


    }

    private fun bindWinRate(view: View, cardBean: Card) {
        // round_win_rate fills the second ACS pair (tv_acs1/tv_acs_des1), which
        // hideUnusedContainers hides for "codev".
        val data = cardBean.round_win_rate?: return
        val winRate = view.findViewById<TextView>(R.id.tv_acs1)
        val tvWinRate = view.findViewById<TextView>(R.id.tv_acs_des1)
        winRate?.typeface = DIN_TYPEFACE
        winRate?.text = data.content
        tvWinRate.text = data.title
    }

    private fun loadBarcode(view: View, cardBean: Card) {
        val barcodeImg = view.findViewById<ImageView>(R.id.iv_share_barcode)
        // The QR code is encoded synchronously at 85 dp, so it is already in place before any
        // render and needs no counter request.
        barcodeImg.setImageBitmap(QrCodeEncoder.encode(cardBean.qr_code_url, SizeUtils.dp2px(85f)))
    }

    // ========== Target ==========

    class ShareRenderCounter(private val view: View, private val callback: ShareBitmapCallback) {
        /**
         * This counts loads started through addRequest. It must be fully incremented for all binds
         * before the counters can meet. finishCount counts both successes and failures.
         */
        private var requestCount = 0
        private var finishCount = 0
        val MSG_RENDER = 100
        /**
         * The handler is bound to the main looper, so every debounced render check and every
         * onBitmapReady call made from it runs on the main thread.
         */
        private val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_RENDER) {
                    renderIfAllLoaded()
                }
            }
        }

        fun getRequestCount(): Int = requestCount

        fun addRequest() {
            requestCount++
        }


        // 防抖延迟，避免多次频繁重绘bitmap
        fun onImageFinished() {
            // Each finish cancels the pending check and reschedules it 100 ms later, so only the
            // last finish in a burst triggers a check. Example: finishes at 0, 40 and 90 ms
            // produce a single check at 190 ms.
            finishCount++
            handler.removeMessages(MSG_RENDER)
            handler.sendEmptyMessageDelayed(MSG_RENDER, 100)
        }

        /**
         * This is called from the handler after the debounce, or directly from renderShareCard
         * when no request was made. Either way, it captures the bitmap only when every registered
         * load has reported.
         */
        fun renderIfAllLoaded() {
            // 当所有图片资源都设置完成了，再执行一次bitmap重绘
            if ((finishCount == requestCount)) {
                    // A new bitmap of the whole laid-out card is composed each time the counts
                    // match, and it is handed straight to the callback.
                    val forceBitmap = BitmapComposer().fromView(view).build()
                    callback.onBitmapReady(forceBitmap)
            }
        }
    }

    class HeadImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * This is the only target with a failure fallback. On success or failure it reports to the
         * counter, so a broken head URL still lets the card render.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // 失败时设置默认图;
            view.setImageResource(R.drawable.sns_default)
            counter.onImageFinished()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }


    class BgMainImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * Success shows the background bitmap. Failure reports without changing the view, so the
         * card renders with the layout's background.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            counter.onImageFinished()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    // 英雄图片
    class HeroImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * The hero image either shows the loaded bitmap or stays unchanged on failure. Both paths
         * count as finished.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            counter.onImageFinished()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    class TierImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * The tier icon follows the same rule: set it on success, leave it unchanged on failure,
         * and always notify the counter once.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            counter.onImageFinished()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    // 武器图片
    class WeaponImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * The weapon image either shows the bitmap or stays unchanged on failure. Both paths count
         * one finish.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            counter.onImageFinished()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    // 表情
    class StickerBgImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * This target receives the community background loaded into the sticker view. Failure
         * still counts, so a missing user background does not block the render.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            counter.onImageFinished()
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    class StickerLayerImageTarget(
        private val view: ImageView,
        private val counter: ShareRenderCounter
    ) : CustomTarget<Bitmap>() {

        /**
         * This target receives the header layer drawn over the sticker. Like the others, it
         * reports exactly one finish per callback, whatever the outcome.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        private fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            counter.onImageFinished()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            counter.onImageFinished()
        }

        /**
         * Clearing does nothing; the bitmap already in the ImageView is left as it is.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
