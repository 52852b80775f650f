/*
 * Renders a player's record share card into a Bitmap without ever attaching it to a window. render
 * inflates a layout with no parent and fills its text and visibility synchronously through the
 * bind helpers. For each image URL present, it registers one request with a ShareImageCollector
 * and then starts the load. The view is then measured and laid out at a fixed 375×564 dp. The
 * collector counts registered and finished loads, and each finish schedules a delayed check on the
 * main looper. Once the counts match, it builds a Bitmap from the laid-out view and passes it to
 * the callback.
 */
package com.tencent.sns.mval.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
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
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.container.app.AppConfig2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.profile.user.entity.User
import com.tencent.qbar.QrCodeEncoder
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.Card
import com.tencent.sns.mval.protocol.ValMineWrapperBean
import com.tencent.wgx.utils.BitmapComposer

object ShareCardRenderer {

    /**
     * Loaded once, when the object is first initialised, and shared by every numeric TextView the
     * binders style. If the asset cannot be read, the value is null and the binders assign null
     * instead of this font.
     */
    private val dinTypeface: Typeface? = try {
        Typeface.createFromAsset(Utils.getApp().applicationContext.assets, "fonts/DINPro-CondMedium.ttf")
    } catch (e: Exception) {
        null
    }

    /**
     * 渲染战绩分享卡片
     * @param context 上下文
     * @param bean 卡片数据
     * @param mode 业务模式
     * @param userInfo 贴纸用户信息（可以为 null）
     * @param callback 渲染结果回调
     */
    fun render(
        context: Context,
        bean: ValMineWrapperBean?,
        mode: String?,
        userInfo: User?,
        callback: BitmapCallback
    ) {
        // A null bean or a null card returns before anything is inflated, so the callback is never
        // invoked for that call.
        if (bean == null) return
        val card = bean.card ?: return

        // Inflated with a null root, so the view has no parent, and its size comes only from the
        // explicit measure and layout calls below.
        val shareView = LayoutInflater.from(context)
            .inflate(R.layout.layout_val_share_my_role_data, null)

        // codev 模式隐藏 ACS 容器
        if (mode == "codev") {
            // This check uses the mode argument, while the hero and ranking branch below uses the
            // app id from AppConfig2; the two are independent and can disagree.
            hideAcsContainers(shareView)
        }

        // Each bind helper below calls collector.addRequest synchronously before starting its
        // load, so requestCount is final by the time the zero check at the end of render runs.
        val collector = ShareImageCollector(shareView, callback)

        bindSticker(context, shareView, bean, userInfo, collector)
        bindBgMain(context, shareView, card, collector)
        bindHead(context, shareView, card, collector)
        bindNameAndInfo(context, shareView, card, collector)

        // In the codev branch, the hero name is drawn in its own container with a custom font, and
        // the ranking layouts are bound. In the other branch, the plain name label and the
        // ordinary hero image are used, and the ranking layouts are left as inflated.
        if (AppConfig2.getAppId() == "codev") {
            bindCodevHeroName(context, shareView, card, collector)
            bindCodevHero(context, shareView, card, collector)
            bindRanking(context, shareView, card, collector)
        } else {
            showHeroNameLabel(shareView, card)
            bindHero(context, shareView, card, collector)
        }

        bindTier(context, shareView, card, collector)
        bindKdTimeRow(shareView, card)
        bindMiddleData(shareView, card)
        bindWinRateRow(shareView, card)
        bindWeapon(context, shareView, card, collector)
        bindRoundWinRate(shareView, card)
        bindBarcode(shareView, card)

        // 触发布局以获取准确的测量宽高
        shareView.measure(
            View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(375f), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(564f), View.MeasureSpec.EXACTLY)
        )
        // Layout assigns the view its bounds. The collector later builds its bitmap from this
        // view, and it has no other source of size because the view is never attached.
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)

        // 如果没有图片请求，立即渲染
        if (collector.requestCount == 0) {
            // With no image requests, onRequestDone is never called, so no delayed render message
            // would ever be posted; this direct call is the only path to the callback in that
            // case.
            collector.renderIfDone()
        }
    }

    private fun hideAcsContainers(shareView: View) {
        shareView.findViewById<View>(R.id.container_kast)
        val containerAcs = shareView.findViewById<View>(R.id.container_acs)
        val containerAcs1 = shareView.findViewById<View>(R.id.container_acs1)
        shareView.findViewById<View>(R.id.container_win_rate)
        containerAcs.visibility = View.GONE
        containerAcs1.visibility = View.GONE
    }

    private fun bindBarcode(shareView: View, card: Card) {
        val qrCodeImg = shareView.findViewById<ImageView>(R.id.iv_share_barcode)
        // The QR bitmap is generated synchronously at 85 dp square, so it does not go through the
        // collector.
        qrCodeImg.setImageBitmap(QrCodeEncoder.encode(card.qr_code_url, SizeUtils.dp2px(85f)))
    }

    private fun bindRoundWinRate(shareView: View, card: Card) {
        // When round_win_rate is null, both views keep whatever text the layout defines.
        if (card.round_win_rate != null) {
            val tvAcs1 = shareView.findViewById<TextView>(R.id.tv_acs1)
            val tvAcsDes1 = shareView.findViewById<TextView>(R.id.tv_acs_des1)
            if (tvAcs1 != null) {
                tvAcs1.typeface = dinTypeface
            }
            tvAcs1?.text = card.round_win_rate?.content
            tvAcsDes1.text = card.round_win_rate?.title
        }
    }

    private fun bindMiddleData(shareView: View, card: Card) {
        // Same pattern as bindRoundWinRate: the value goes in the large DIN-styled view, and the
        // title goes in the caption below it.
        if (card.middle_data != null) {
            val tvAcs = shareView.findViewById<TextView>(R.id.tv_acs)
            val tvAcsDes = shareView.findViewById<TextView>(R.id.tv_acs_des)
            tvAcs?.text = card.middle_data?.content
            if (tvAcs != null) {
                tvAcs.typeface = dinTypeface
            }
            tvAcsDes.text = card.middle_data?.title
        }
    }

    private fun bindWeapon(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val ivWeapon = shareView.findViewById<ImageView>(R.id.iv_weapon)
        val weapon = shareView.findViewById<TextView>(R.id.tv_weapon)
        // The title is set even when right_data is null, in which case the text becomes null.
        weapon.text = card.right_data?.title
        if (!TextUtils.isEmpty(card.right_data?.image_url)) {
            // The request is registered before the load starts. Both onResourceReady and
            // onLoadFailed call onRequestDone, so a failed image still counts as finished and
            // leaves the view empty; onLoadCleared does not count.
            collector.addRequest()
            ImageLoader3.loadBitmap(context, card.right_data?.image_url, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivWeapon.setImageBitmap(resource)
                    collector.onRequestDone()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    collector.onRequestDone()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun bindKdTimeRow(shareView: View, card: Card) {
        if (card.left_data != null) {
            val list = card.left_data?.list ?: return
            // The row needs exactly three entries, mapped by position: index 0 to KD, 1 to time,
            // and 2 to KAST. For a list of 2 or 4 items, the whole row is left as inflated.
            if (list.size != 3) return
            val tvKd = shareView.findViewById<TextView>(R.id.tv_kd)
            val tvTime = shareView.findViewById<TextView>(R.id.tv_time)
            val tvKast = shareView.findViewById<TextView>(R.id.tv_kast)
            val tvKdDes = shareView.findViewById<TextView>(R.id.tv_kd_des)
            val tvTimeDes = shareView.findViewById<TextView>(R.id.tv_time_des)
            val tvKastDes = shareView.findViewById<TextView>(R.id.tv_kast_des)
            if (tvKd != null) {
                tvKd.typeface = dinTypeface
            }
            if (tvTime != null) {
                tvTime.typeface = dinTypeface
            }
            if (tvKast != null) {
                tvKast.typeface = dinTypeface
            }
            val bean = list[0]
            tvKd?.text = bean.content
            tvKdDes.text = bean.title
            val bean2 = list[1]
            tvTime?.text = bean2.content
            tvTimeDes.text = bean2.title
            val bean3 = list[2]
            tvKast?.text = bean3.content
            tvKastDes.text = bean3.title
        }
    }

    private fun bindWinRateRow(shareView: View, card: Card) {
        if (card.right_data != null) {
            val list = card.right_data?.list ?: return
            // Exactly three entries are needed. Index 0 fills win rate, 1 fills best rate, and 2
            // fills the tv_hui_win_rate pair; any other size leaves all six views untouched.
            if (list.size != 3) return
            val tvWinRate = shareView.findViewById<TextView>(R.id.tv_win_rate)
            val tvWinRateDes = shareView.findViewById<TextView>(R.id.tv_win_rate_des)
            val tvBestRate = shareView.findViewById<TextView>(R.id.tv_best_rate)
            val tvBestRateDes = shareView.findViewById<TextView>(R.id.tv_best_rate_des)
            val tvHuiWinRate = shareView.findViewById<TextView>(R.id.tv_hui_win_rate)
            val tvHuiWinDes = shareView.findViewById<TextView>(R.id.tv_hui_win_des)
            if (tvWinRate != null) {
                tvWinRate.typeface = dinTypeface
            }
            if (tvBestRate != null) {
                tvBestRate.typeface = dinTypeface
            }
            if (tvHuiWinRate != null) {
                tvHuiWinRate.typeface = dinTypeface
            }
            val bean = list[0]
            tvWinRate?.text = bean.content
            tvWinRateDes.text = bean.title
            val bean2 = list[1]
            tvBestRate?.text = bean2.content
            tvBestRateDes.text = bean2.title
            val bean3 = list[2]
            tvHuiWinRate?.text = bean3.content
            tvHuiWinDes.text = bean3.title
        }
    }

    private fun bindTier(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val ivTier = shareView.findViewById<ImageView>(R.id.iv_tier)
        val tier = shareView.findViewById<TextView>(R.id.tv_tier)
        // Uses left_data's title and image, which is the same object bindKdTimeRow reads its list
        // from.
        tier.text = card.left_data?.title
        if (!TextUtils.isEmpty(card.left_data?.image_url)) {
            collector.addRequest()
            ImageLoader3.loadBitmap(context, card.left_data?.image_url, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivTier.setImageBitmap(resource)
                    collector.onRequestDone()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    collector.onRequestDone()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun showHeroNameLabel(shareView: View, card: Card) {
        // Shows the plain hero name and its label, and hides the codev container, which is the
        // reverse of bindCodevHeroName.
        val tvHeroName = shareView.findViewById<TextView>(R.id.tv_hero_name)
        val tvHeroNameLabel = shareView.findViewById<View>(R.id.tv_hero_name_label)
        val containerHeroCodev = shareView.findViewById<View>(R.id.container_hero_codev)
        if (tvHeroName != null) {
            tvHeroName.visibility = View.VISIBLE
        }
        tvHeroName?.text = card.hero_name
        if (tvHeroNameLabel != null) {
            tvHeroNameLabel.visibility = View.VISIBLE
        }
        if (containerHeroCodev != null) {
            containerHeroCodev.visibility = View.GONE
        }
    }

    private fun bindCodevHeroName(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val tvHeroName = shareView.findViewById<TextView>(R.id.tv_hero_name)
        val tvHeroNameLabel = shareView.findViewById<View>(R.id.tv_hero_name_label)
        val containerHeroCodev = shareView.findViewById<View>(R.id.container_hero_codev)
        val tvHeroNameCodev = shareView.findViewById<TextView>(R.id.tv_hero_name_codev)
        val bgHeroName = shareView.findViewById<ImageView>(R.id.bg_hero_name)

        if (tvHeroName != null) {
            tvHeroName.visibility = View.GONE
        }
        if (tvHeroNameLabel != null) {
            tvHeroNameLabel.visibility = View.GONE
        }
        if (containerHeroCodev != null) {
            containerHeroCodev.visibility = View.VISIBLE
        }
        if (tvHeroNameCodev != null) {
            tvHeroNameCodev.text = card.hero_name
        }

        try {
            // The font is read from assets on every call rather than cached. If loading throws,
            // the error is logged and the name keeps its default typeface.
            val typeface = Typeface.createFromAsset(
                Utils.getApp().applicationContext.assets,
                "fonts/REEJI-BigRuixianGB1.0-Bold.ttf"
            )
            if (tvHeroNameCodev != null) {
                tvHeroNameCodev.typeface = typeface
            }
        } catch (e: java.lang.Exception) {
            com.tencent.common.log.Logger.logError(e)
        }

        // The background behind the codev hero name is loaded only when a URL is present.
        // bgHeroName is null-checked at use because the layout may lack it.
        if (!TextUtils.isEmpty(card.bg_hero_name_url)) {
            collector.addRequest()
            ImageLoader3.loadBitmap(context, card.bg_hero_name_url, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bgHeroName?.setImageBitmap(resource)
                    collector.onRequestDone()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    collector.onRequestDone()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun bindNameAndInfo(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val name = shareView.findViewById<TextView>(R.id.tv_name)
        // Plain text binding with no image work; the context and collector parameters go unused.
        name.text = card.name
        val tvRoleInfo = shareView.findViewById<TextView>(R.id.tv_role_info)
        tvRoleInfo.text = card.content
    }

    private fun bindHero(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val ivHero = shareView.findViewById<ImageView>(R.id.iv_hero)
        // With no hero_url, the image keeps its inflated visibility and no request is registered.
        if (TextUtils.isEmpty(card.hero_url)) {
            return
        }
        ivHero.setVisibleOrGone(true)
        collector.addRequest()
        ImageLoader3.loadBitmap(context, card.hero_url, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ivHero.setImageBitmap(resource)
                collector.onRequestDone()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                collector.onRequestDone()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Mirrors bindHero but targets the codev hero image view; both read card.hero_url.
     */
    private fun bindCodevHero(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val ivHeroCodev = shareView.findViewById<ImageView>(R.id.iv_hero_codev)
        if (TextUtils.isEmpty(card.hero_url)) {
            return
        }
        ivHeroCodev.setVisibleOrGone(true)
        collector.addRequest()
        ImageLoader3.loadBitmap(context, card.hero_url, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ivHeroCodev.setImageBitmap(resource)
                collector.onRequestDone()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                collector.onRequestDone()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun bindHead(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val ivHead = shareView.findViewById<ImageView>(R.id.iv_head)
        if (TextUtils.isEmpty(card.head_url)) {
            return
        }
        collector.addRequest()
        ImageLoader3.loadBitmap(context, card.head_url, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ivHead.setImageBitmap(resource)
                collector.onRequestDone()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Only the head image falls back to a bundled drawable on failure; the other
                // failure handlers either leave their view empty or, in bindRanking, set a
                // background colour.
                ivHead.setImageResource(R.drawable.sns_default)
                collector.onRequestDone()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun bindSticker(
        context: Context,
        shareView: View,
        bean: ValMineWrapperBean,
        userInfo: User?,
        collector: ShareImageCollector
    ) {
        val shareSticker = shareView.findViewById<ImageView>(R.id.val_mine_share_show_sticker)
        val shareStickerLayer = shareView.findViewById<ImageView>(R.id.val_mine_share_show_sticker_layer)

        // Without a user, the sticker is hidden and both loads are skipped, including the header
        // layer, which comes from the bean rather than the user.
        if (userInfo == null) {
            shareSticker.visibility = View.GONE
            return
        }

        shareSticker.visibility = View.VISIBLE
        // Two requests are registered here when userInfo is present: the user's community
        // background and the bean's header layer.
        collector.addRequest()
        ImageLoader3.loadBitmap(context, userInfo.communityInfo.backgroundImgUrl, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                shareSticker.setImageBitmap(resource)
                collector.onRequestDone()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                collector.onRequestDone()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })

        collector.addRequest()
        ImageLoader3.loadBitmap(context, bean.bg_header_layer_url, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                shareStickerLayer.setImageBitmap(resource)
                collector.onRequestDone()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                collector.onRequestDone()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun bindBgMain(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val bgMain = shareView.findViewById<ImageView>(R.id.bg_main)
        // The main background is loaded only when bg_main_url is non-empty.
        if (!TextUtils.isEmpty(card.bg_main_url)) {
            var mainUrl: String? = card.bg_main_url ?: ""
            if (mainUrl.isNullOrEmpty()) {
                mainUrl = card.bg_slave_url
            }
            collector.addRequest()
            ImageLoader3.loadBitmap(context, mainUrl, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bgMain.setImageBitmap(resource)
                    collector.onRequestDone()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    collector.onRequestDone()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun bindRanking(context: Context, shareView: View, card: Card, collector: ShareImageCollector) {
        val topLeftRankLayout = shareView.findViewById<View>(R.id.top_left_rank_layout)
        val bottomRankLayout = shareView.findViewById<View>(R.id.bottom_rank_layout)

        val rankingInfoTier = card.ranking_info_tier
        val tierTitle1 = rankingInfoTier?.title
        val tierRanking = rankingInfoTier?.ranking
        val tierTitle2 = rankingInfoTier?.title2

        // The top-left block is shown when either the title or the ranking is non-empty; title2
        // alone does not make it visible. Each of the three text views is then shown or hidden
        // independently.
        if (tierTitle1.isNullOrEmpty() && tierRanking.isNullOrEmpty()) {
            topLeftRankLayout.visibility = View.GONE
        } else {
            topLeftRankLayout.visibility = View.VISIBLE
            val topLeftTitle1 = shareView.findViewById<TextView>(R.id.top_left_title1)
            val topLeftRankNum = shareView.findViewById<TextView>(R.id.top_left_rank_num)
            val topLeftTitle2 = shareView.findViewById<TextView>(R.id.top_left_title2)
            if (!tierTitle1.isNullOrEmpty()) {
                topLeftTitle1.visibility = View.VISIBLE
                topLeftTitle1.text = tierTitle1
            } else {
                topLeftTitle1.visibility = View.GONE
            }
            if (!tierRanking.isNullOrEmpty()) {
                topLeftRankNum.visibility = View.VISIBLE
                topLeftRankNum.text = tierRanking
            } else {
                topLeftRankNum.visibility = View.GONE
            }
            if (!tierTitle2.isNullOrEmpty()) {
                topLeftTitle2.visibility = View.VISIBLE
                topLeftTitle2.text = tierTitle2
            } else {
                topLeftTitle2.visibility = View.GONE
            }
        }

        val rankingInfoCity = card.ranking_info_city
        val cityTitle1 = rankingInfoCity?.title
        val cityRanking = rankingInfoCity?.ranking
        val cityTitle2 = rankingInfoCity?.title2
        if (cityTitle1.isNullOrEmpty() && cityRanking.isNullOrEmpty()) {
            bottomRankLayout.visibility = View.GONE
        } else {
            bottomRankLayout.visibility = View.VISIBLE
            val rankLeftBg = shareView.findViewById<ImageView>(R.id.rank_left_bg)
            val bottomRankNum = shareView.findViewById<TextView>(R.id.bottom_rank_num)
            val rankRightBg = shareView.findViewById<ImageView>(R.id.rank_right_bg)
            // The background colour comes from rankColor with card.bg_color, and the same colour
            // key selects the two side images through buildRankBgUrl.
            bottomRankNum.setBackgroundColor(rankColor(card.bg_color))
            // The parts are joined with nulls replaced by empty strings. For example, title
            // "City", ranking "12" and title2 null give "City12".
            bottomRankNum.text = "" + (cityTitle1 ?: "") + (cityRanking ?: "") + (cityTitle2 ?: "")

            // Two requests are registered, one per side. On failure, each side falls back to the
            // bottom_rank_num_bg colour resource, so the block still renders without images.
            collector.addRequest()
            ImageLoader3.loadBitmap(context, buildRankBgUrl(true, card.bg_color), object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    rankLeftBg.setImageBitmap(resource)
                    collector.onRequestDone()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    rankLeftBg.setBackgroundColor(context.resources.getColor(R.color.bottom_rank_num_bg))
                    collector.onRequestDone()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
            collector.addRequest()
            ImageLoader3.loadBitmap(context, buildRankBgUrl(false, card.bg_color), object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    rankRightBg.setImageBitmap(resource)
                    collector.onRequestDone()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    rankRightBg.setBackgroundColor(context.resources.getColor(R.color.bottom_rank_num_bg))
                    collector.onRequestDone()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun rankColor(color: String?): Int {
        // Maps bg_color names to fixed colours. null and unknown names get the same value as
        // "orange".
        return when (color) {
            "orange" -> Color.parseColor("#80000000")
            "purple" -> Color.parseColor("#3840C2")
            "blue" -> Color.parseColor("#1E65B1")
            "green" -> Color.parseColor("#1B7470")
            else -> Color.parseColor("#80000000")
        }
    }

    private fun buildRankBgUrl(left: Boolean, color: String?): String {
        var c = color
        // A null or empty colour becomes "orange", matching the default branch of rankColor.
        if (c.isNullOrEmpty()) {
            c = "orange"
        }
        val sb = StringBuilder()
        sb.append("https://static.example/app/dynamic_ui/imgs/val_ranking_city_bg_")
        sb.append(if (left) "left" else "right")
        // For example, left = true and color "blue" append "left", then "_blue.png", to the fixed
        // prefix; left = false and color null give "right_orange.png".
        sb.append('_').append(c).append(".png")
        return sb.toString()
    }

    /**
     * 图片加载收集器：追踪所有异步图片请求的完成状态
     * 当所有图片加载完成后自动回调 Bitmap
     */
    class ShareImageCollector(
        private val rootView: View,
        private val callback: BitmapCallback
    ) {
        /**
         * Counts addRequest calls. Only the collector can change it, while render reads it to
         * decide whether to render immediately.
         */
        var requestCount = 0
            private set
        /**
         * Increased once per finished load, successful or failed. Rendering happens only when it
         * equals requestCount.
         */
        private var completedCount = 0

        fun addRequest() {
            requestCount++
        }

        fun onRequestDone() {
            // Each completion cancels any pending render message and posts a new one 100 ms later,
            // so the check runs 100 ms after the latest completion. With 3 requests finishing at
            // 0, 50 and 300 ms, the check at 150 ms sees 2 of 3 and does nothing; the check at 400
            // ms sees 3 of 3 and renders.
            completedCount++
            handler.removeMessages(renderWhat)
            handler.sendEmptyMessageDelayed(renderWhat, 100L)
        }

        fun renderIfDone() {
            // The equality is checked each time the delayed message fires and also on render's
            // direct call. If a load never reports ready or failed, the counts never match and the
            // callback never fires.
            if (completedCount == requestCount) {
                val bitmap = BitmapComposer()
                    .fromView(rootView)
                    .build()
                callback.onBitmapReady(bitmap)
            }
        }

        /**
         * Message code shared by onRequestDone and the handler's filter; its value only has to be
         * consistent between the two.
         */
        val renderWhat = 100
        /**
         * Bound to the main looper, so renderIfDone runs on the main thread when triggered by a
         * message, whichever thread the load callbacks use.
         */
        private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == renderWhat) {
                    renderIfDone()
                }
            }
        }
    }
}
