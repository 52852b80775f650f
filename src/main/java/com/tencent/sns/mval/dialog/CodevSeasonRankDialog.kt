/*
 * Shows a season rank card in a CommonDialog built in init, which sets the layout, the title and
 * rank fonts, and the close button. setData fills the title, avatar, nickname and rank and wires
 * the route and share buttons. setShareShareCallback stores the share action, and both setters
 * return this for chaining. The callback is read only when the share button is clicked, so the two
 * setters can be called in either order.
 */
package com.tencent.sns.mval.dialog

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.qtl.sns.R
import com.tencent.wgx.utils.dialog.CommonDialog

class CodevSeasonRankDialog(context: Context) : CommonDialog(context, R.style.wegame_dialog) {

    private var shareCallback: RankShareRenderer.ShareAction? = null
    private val titleTypeFace = Typeface.createFromAsset(Utils.getApp().applicationContext.assets,
            "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")
    private val rankNumTypeFace = Typeface.createFromAsset(Utils.getApp().applicationContext.assets,
            "fonts/DINPro-CondMedium.ttf")

    /**
     * Content is set in init, so the findViewById calls in setData rely on this layout being
     * present.
     */
    init {
        setContentView(R.layout.dialog_codev_season_rank)
        val title = findViewById<TextView>(R.id.title)
        title.typeface = titleTypeFace
        val rankNum = findViewById<TextView>(R.id.rank_num)
        rankNum.typeface = rankNumTypeFace
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { v -> dismiss() }
    }

    fun setShareShareCallback(shareCallback: RankShareRenderer.ShareAction?): CodevSeasonRankDialog {
        this.shareCallback = shareCallback
        return this
    }

    /**
     * A null argument leaves the texts null and still wires both buttons. Then the left button
     * only dismisses, and the share button skips the callback.
     */
    fun setData(data: Data?): CodevSeasonRankDialog {

        val title = findViewById<TextView>(R.id.title)
        title.text = data?.desc
        ImageLoader3.load(context, data?.avatar,
                findViewById<RoundedImageView>(R.id.avatar), R.drawable.sns_default)
        val nickName = findViewById<TextView>(R.id.nick)
        nickName.text = data?.nickname
        val rankNum = findViewById<TextView>(R.id.rank_num)
        rankNum.text = data?.rank_num

        findViewById<TextView>(R.id.left_btn).setOnClickListener {
            data?.intent?.let {
                if (it.isNotEmpty()) {
                    val routeService = ActivityRouteManager.getInstance()
                    routeService.jump(context, data?.intent)
                }
            }
            dismiss()
        }

        findViewById<TextView>(R.id.right_btn).setOnClickListener {
            // Passes just the data, without a bitmap, to the share action.
            data?.let { shareCallback?.doShare(it) }
            dismiss()

        }

        return this
    }
}
