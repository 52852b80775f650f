/*
 * Floating team badge that inflates its own layout and switches between two looks. setState picks
 * the background and caption, setAvatarUrl loads the avatar, and setRedPointVisible shows or hides
 * the red dot. Every setter reaches its child views through findCachedViewById, and the size
 * overrides give the base floating view a fixed 46dp height and no edge margin.
 */
package com.tencent.game.codev.impl.team

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.game.codev.impl.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.floatingview.api.BaseFloatingView

/**
 * Needed because the constructor inflates into this and calls its own methods before construction
 * finishes.
 */
@Suppress("LeakingThis")
class CodeVTeamFloatingView : BaseFloatingView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors end here, so each instance inflates its layout once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.floating_view_codev_team, this, true)
        setIgnoreOrientation(true)
    }

    fun setState(isGameStared: Boolean) {
        if (isGameStared) {
            (findCachedViewById(R.id.content_container) as LinearLayout).setBackgroundResource(R.drawable.bg_codev_team_game_started)
            (findCachedViewById(R.id.desc) as TextView).text = "可开始游戏啦！"
        } else {
            (findCachedViewById(R.id.content_container) as LinearLayout).setBackgroundResource(R.drawable.bg_codev_team_init)
            (findCachedViewById(R.id.desc) as TextView).text = "开黑小队"
        }
    }

    fun setAvatarUrl(url: String?) {
        ImageLoader3.load(context, url, findCachedViewById(R.id.avatar) as RoundedImageView?, R.drawable.sns_default)
    }

    fun setRedPointVisible(visible: Boolean) {
        findCachedViewById(R.id.red_point)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isHandled(): Boolean {
        // Clears the inherited handled flag and reports false on every call.
        handled = false
        return false
    }

    override fun getViewHeight(): Int {
        // 46dp in pixels, e.g. about 138 at density 3.
        return SizeUtils.dp2px(46f)
    }

    override fun getMarginEdge(): Int {
        return 0
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * A view found once is reused, while an id with no view stores null and is searched again on
     * the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
