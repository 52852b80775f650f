/*
 * Fetches leaderboard pop-up data for the current game zone, reports which kind of rank update it
 * found, and renders share cards as bitmaps. requestRankData posts a LeaderboardPopUpProtocol. Its
 * RankResultCallback passes the response to notifyRankResult, which calls one RankResultListener
 * method. The hasUpdate flag is shared across calls, so after one update has been reported, later
 * requests skip the network. The three share methods build a layout off-screen, fill it in, add a
 * QR code with loadBarcode, force a fixed size and snapshot it with BitmapComposer.
 */
package com.tencent.sns.mval.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.zonemain.GameZone
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.qbar.QrCodeEncoder
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.LeaderboardPopUpProtocol
import com.tencent.sns.mval.share.BitmapCallback
import com.tencent.container.page.activity.title.NavBgView
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.BitmapComposer

object RankShareRenderer {

    // Set once an update has been reported; later requests are answered without a request
    private var hasUpdate = false

    /**
     * Any zone other than GameZone.CodeV gets onNoUpdate at once. Within CodeV, the request is
     * only sent while hasUpdate is false.
     */
    fun requestRankData(scene: String?, listener: RankResultListener?) {
        val zoneManager = ServiceLocator.getService(IZoneMainUiService::class.java)
        if (zoneManager.getCurGameZone() == GameZone.CodeV) {
            if (hasUpdate) {
                listener?.onNoUpdate()
                return
            }
            // The response comes back on RankResultCallback, which calls notifyRankResult with the
            // same listener.
            val protocol = LeaderboardPopUpProtocol(scene)
            protocol.post(RankResultCallback(listener))
        } else {
            listener?.onNoUpdate()
        }
    }

    /**
     * Only one callback fires, in the order season_star, then season, then hero. For example, if
     * both season and hero have is_update true, only onSeasonUpdate is called. A null result, or
     * no section flagged as updated, gives onNoUpdate. A null is_update counts as not updated.
     */
    private fun notifyRankResult(result: ValRankDataResult?, listener: RankResultListener?) {
        if (result == null) {
            listener?.onNoUpdate()
        } else if (result.season_star?.is_update == true) {
            listener?.onSeasonStarUpdate(result.season_star)
            hasUpdate = true
        } else if (result.season?.is_update == true) {
            listener?.onSeasonUpdate(result.season)
            hasUpdate = true
        } else if (result.hero?.is_update == true) {
            listener?.onHeroUpdate(result.hero)
            hasUpdate = true
        } else {
            listener?.onNoUpdate()
        }
    }

    /**
     * Returns silently, without calling snapshotCallback, if context, data.share_info or bitmap is
     * null. Here bitmap is the avatar.
     */
    fun shareSeasonRank(context: Context?, data: Data?, bitmap: Bitmap?, snapshotCallback: BitmapCallback) {
        if (context == null || data?.share_info == null || bitmap == null) {
            return
        }
        val shareView = LayoutInflater.from(context).inflate(R.layout.view_codev_season_rank_share, null)
        shareView.findViewById<ImageView>(R.id.avatar).setImageBitmap(bitmap)
        shareView.findViewById<TextView>(R.id.nick).text = data.nickname
        val rankNum = shareView.findViewById<TextView>(R.id.rank_num)
        rankNum.text = data.rank_num
        // The typeface is loaded from the app's assets on every call, using the application
        // context rather than the given context.
        rankNum.typeface = Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/DINPro-CondMedium.ttf")
        val title = shareView.findViewById<TextView>(R.id.title)
        title.typeface = Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")
        title.text = data.desc
        val shareBarcode = shareView.findViewById<ImageView>(R.id.iv_share_barcode)
        loadBarcode(shareBarcode, data.share_info.url)
        val width = SizeUtils.dp2px(375f)
        val height = SizeUtils.dp2px(362f)
        // The view was inflated with no parent, so it has no size until it is measured and laid
        // out by hand. Without these two calls the snapshot would be empty. The card is fixed at
        // 375 x 362 dp.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
        // If BitmapComposer returns null, the callback is never called, so the caller gets no
        // result and no error.
        val snapshot = BitmapComposer().fromView(shareView).build()
        if (snapshot != null) {
            snapshotCallback.onBitmapReady(snapshot)
        }
    }

    /**
     * Here bitmap is the hero image and bitmap1 is the avatar. Only bitmap is null-checked, so a
     * null bitmap1 leaves the avatar image empty.
     */
    fun shareHeroRank(context: Context?, data: Data?, bitmap: Bitmap?, bitmap1:Bitmap?, snapshotCallback: BitmapCallback) {
        if (context == null || data?.share_info == null || bitmap == null) {
            return
        }
        val shareView = LayoutInflater.from(context).inflate(R.layout.view_codev_hero_rank_share, null)
        shareView.findViewById<ImageView>(R.id.avatar).setImageBitmap(bitmap1)
        shareView.findViewById<TextView>(R.id.nick).text = data.nickname
        shareView.findViewById<ImageView>(R.id.hero_img).setImageBitmap(bitmap)
        shareView.findViewById<TextView>(R.id.date).text = data.date
        shareView.findViewById<TextView>(R.id.hero).text = data.city_hero
        val rankNum = shareView.findViewById<TextView>(R.id.rank_num)
        rankNum.typeface = Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")
        val rankNumBuilder = SpannableStringBuilder()
        rankNumBuilder.append("第")
        // orderstart and orderEnd enclose only the rank digits. With rank_num "12", the text is
        // "第12名", the span covers indices 1 to 3, and only "12" is coloured VAL_C16.
        val orderstart = rankNumBuilder.length
        rankNumBuilder.append(data.rank_num)
        val orderEnd = rankNumBuilder.length
        rankNumBuilder.append("名")
        rankNumBuilder.setSpan(ForegroundColorSpan(context.getResources().getColor(R.color.VAL_C16)), orderstart, orderEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        rankNum.text = rankNumBuilder
        val shareBarcode = shareView.findViewById<ImageView>(R.id.iv_share_barcode)
        loadBarcode(shareBarcode, data.share_info.url)
        val width = SizeUtils.dp2px(375f)
        val height = SizeUtils.dp2px(546f)
        // Fixed size of 375 x 546 dp, laid out for the same reason as in shareSeasonRank.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
        val snapshot = BitmapComposer().fromView(shareView).build()
        if (snapshot != null) {
            snapshotCallback.onBitmapReady(snapshot)
        }
    }

    /**
     * Same checks as shareHeroRank: bitmap is the hero image drawn into a NavBgView and bitmap1 is
     * the avatar. The card is 375 x 622 dp.
     */
    fun shareSeasonStar(context: Context?, data: Data?, bitmap: Bitmap?, bitmap1: Bitmap?, snapshotCallback: BitmapCallback) {
        if (context == null || data?.share_info == null || bitmap == null) {
            return
        }
        val shareView = LayoutInflater.from(context).inflate(R.layout.view_codev_season_star_share, null)
        shareView.findViewById<ImageView>(R.id.avatar).setImageBitmap(bitmap1)
        shareView.findViewById<TextView>(R.id.nick).text = data.nickname
        shareView.findViewById<NavBgView>(R.id.hero_img).setImageBitmap(bitmap)
        shareView.findViewById<TextView>(R.id.title).text = data.title
        shareView.findViewById<TextView>(R.id.desc).text = data.desc
        val rankNum = shareView.findViewById<TextView>(R.id.rank_num)
        rankNum.typeface = Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")
        // With rank_num "5", this shows "【第5名】" as plain text with no span.
        rankNum.text = "【第${data.rank_num}名】"
        val shareBarcode = shareView.findViewById<ImageView>(R.id.iv_share_barcode)
        loadBarcode(shareBarcode, data.share_info.url)
        val width = SizeUtils.dp2px(375f)
        val height = SizeUtils.dp2px(622f)
        shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
        val snapshot = BitmapComposer().fromView(shareView).build()
        if (snapshot != null) {
            snapshotCallback.onBitmapReady(snapshot)
        }
    }

    /**
     * The QR code is drawn at 84 dp. The view is hidden when the URL is null or empty, or when the
     * encoder returns null, so the card can still be rendered without a code.
     */
    private fun loadBarcode(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        val bitmap = QrCodeEncoder.encode(url, SizeUtils.dp2px(84f))
        if (bitmap != null) {
            view.visibility = View.VISIBLE
            view.setImageBitmap(bitmap)
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Every path in requestRankData, notifyRankResult and RankResultCallback ends in exactly one
     * of these four calls.
     */
    interface RankResultListener {

        fun onSeasonStarUpdate(data: Data?)

        fun onSeasonUpdate(data: Data?)

        fun onHeroUpdate(data: Data?)

        fun onNoUpdate()
    }

    interface ShareAction {

        fun doShare(data: Data, bitmap: Bitmap? = null)
    }

    /**
     * Connects the protocol's result to notifyRankResult. Network failures and empty results both
     * reach the listener as onNoUpdate.
     */
    class RankResultCallback(private val listener: RankResultListener?): BaseProtocol.ProtocolCallback<Any> {

        override fun onSuccess(t: Any?, isCache: Boolean) {
            // A null response becomes onNoUpdate downstream. A non-null value of another type
            // would throw a ClassCastException here.
            val resp: ValRankDataResult? = t as ValRankDataResult?
            dispatchResult(resp, isCache)
        }

        /**
         * isCache is passed along but not used, so cached and fresh responses are handled the same
         * way.
         */
        open fun dispatchResult(result: ValRankDataResult?, isCache: Boolean) {
            notifyRankResult(result, listener)
        }

        /**
         * errCode and errMsg are dropped, and a failure looks the same to the listener as having
         * no update.
         */
        override fun onFail(errCode: Int, errMsg: kotlin.String?) {
            listener?.onNoUpdate()
        }
    }


}
