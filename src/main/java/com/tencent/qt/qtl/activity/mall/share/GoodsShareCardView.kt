package com.tencent.qt.qtl.activity.mall.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.mall.R
import com.tencent.mlol.mall.lgame.share.GoodsShareInfoWrapper
import com.tencent.mlol.mall.lgame.share.LGameGoodsShareCardView
import com.tencent.qbar.QrCodeEncoder

/**
 * One card of the goods share page, itemWidth by itemHeight: the goods card with the user's avatar
 * and nickname (the shared picture), and over it the video layer the render player draws into, with
 * the item's QR code, the play state, the template load progress and a full-screen button.
 */
class GoodsShareCardView(context: Context, private val itemWidth: Int, private val itemHeight: Int) : FrameLayout(context) {

    private val goodsCard: LGameGoodsShareCardView
    private val videoView: FrameLayout
    private var videoShown = false
    private var qrCodeLoaded = false

    var data: GoodsShareInfoWrapper? = null
        set(value) {
            field = value
            goodsCard.data = value
            findViewById<TextView>(R.id.card_user_nick).text = value?.nickname
            ImageLoader3.load(context, value?.head_url, findViewById(R.id.card_user_avatar))
            val url = value?.goodsInfo?.share_qr_code_url
            val qrCode = if (url.isNullOrEmpty()) null else QrCodeEncoder.encode(url, SizeUtils.dp2px(59f))
            qrCodeLoaded = qrCode != null
            findViewById<ImageView>(R.id.card_qr_code).setImageBitmap(qrCode)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.goods_share_card_view, this, true)
        goodsCard = findViewById(R.id.card_goods)
        videoView = findViewById(R.id.card_video_view)
        findViewById<View>(R.id.card_full_screen).setOnClickListener {
            EventCenter.getInstance().post("goods_share_card_full_screen")
        }
    }

    fun getItemWith(): Int = itemWidth

    fun getItemHeight(): Int = itemHeight

    /** The shared picture: the goods card with the user's data. */
    fun getImageContainer(): View = findViewById(R.id.card_image_container)

    fun getVideoPlayView(): FrameLayout = videoView

    /** What the render player of this card is released by. */
    fun getHandle(): FrameLayout = videoView

    fun isImageLoaded(): Boolean = goodsCard.isReady()

    fun isQrCodeLoadSuccessful(): Boolean = qrCodeLoaded

    fun showUserInfo(show: Boolean) {
        findViewById<View>(R.id.card_user_info).visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The video layer over the picture, or the picture alone. */
    fun showVideo(show: Boolean) {
        videoShown = show
        val visibility = if (show) View.VISIBLE else View.GONE
        videoView.visibility = visibility
        findViewById<View>(R.id.card_qr_code).visibility = if (show && qrCodeLoaded) View.VISIBLE else View.GONE
        findViewById<View>(R.id.card_full_screen).visibility = visibility
        if (!show) {
            findViewById<View>(R.id.card_play_state).visibility = View.GONE
            findViewById<View>(R.id.card_load_progress).visibility = View.GONE
        }
    }

    /** The play button shows on a paused video. */
    fun setPlayState(playing: Boolean) {
        findViewById<View>(R.id.card_play_state).visibility = if (videoShown && !playing) View.VISIBLE else View.GONE
    }

    fun setLoadTemplateProgress(progress: Int) {
        findViewById<TextView>(R.id.card_load_progress).let {
            it.text = "$progress%"
            it.visibility = if (videoShown) View.VISIBLE else View.GONE
        }
    }

    fun setLoadTemplateSuccessful(successful: Boolean) {
        if (successful) {
            findViewById<View>(R.id.card_load_progress).visibility = View.GONE
        }
    }
}
