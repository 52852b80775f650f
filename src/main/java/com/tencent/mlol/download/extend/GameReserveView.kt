/*
 * Shows one game reservation entry (icon, name, description, close button) with an embedded
 * download/launch button driven by an anonymous LauncherOrDownloadVh subclass. setData stores the
 * info and fills the views, and the button's info provider writes each new status back into that
 * stored info and rebinds through setData. The darkStyle flag is shared by applyStyle and the
 * button's text-colour override. Tapping close hides the view and sets dismissed, so later setData
 * calls keep it GONE. Tapping the whole view opens the detail intent when one exists, then
 * notifies the listener.
 */
package com.tencent.mlol.download.extend

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh
import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.predeterminemoudles.bean.ReserveStateInfo

class GameReserveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Last value passed to setData, kept even when null or when the view is hidden, so getData
     * returns it; the info provider also overwrites its resStatus.
     */
    private var reserveInfo: GameReserveInfo? = null
    private val launcherVh: LauncherOrDownloadVh
    private var darkStyle = false
    /**
     * Set only by the close button and never cleared here, so once true every later setData leaves
     * the view GONE.
     */
    private var dismissed = false
    private var viewClickListener: OnReserveActionListener? = null

    fun setFromSource(source: String) {
        // Replaces the default "GameReserveView" event id set in init, for example source "home"
        // gives "GameReserveView_home".
        launcherVh?.setDownloadEventId("GameReserveView_$source")
    }

    fun setDarkStyle(isDarkStyle: Boolean) {
        darkStyle = isDarkStyle
        applyStyle()
        launcherVh.setStyle(if (isDarkStyle) 1 else 0)
    }

    fun setBottomDividerVisibility(visibility: Int) {
        findViewById<View>(R.id.bottom_divider).visibility = visibility
    }

    fun setGameDescVisibility(visibility: Int) {
        findViewById<TextView>(R.id.game_desc).visibility = visibility
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.game_reserve_view, this, true).also {
                // Assigned inside init because launcherVh is a val that must be set during
                // construction.
                launcherVh = object : LauncherOrDownloadVh(it) {
                    override fun updateTextColor() {
                        if (darkStyle) {
                            // In dark style the text stays white only for btnState 6 or 7; every
                            // other state uses VAL_C16.
                            if (btnState == 6 || btnState == 7) {
                                actionButton.setTextColor(Color.WHITE)
                            } else {
                                actionButton.setTextColor(context.resources.getColor(R.color.VAL_C16))
                            }
                        } else {
                            actionButton.setTextColor(Color.WHITE)
                        }
                    }

                    override fun getContinueIcon(): Int {
                        return R.drawable.download_continue_small
                    }

                    override fun getPauseIcon(): Int {
                        return R.drawable.download_pause_small
                    }
                }
                launcherVh.setDownloadEventId("GameReserveView")
                launcherVh.setInfoProvider(object : LauncherOrDownloadVh.LauncherInfoProvider {
                    override fun getInfoForState(status: Int): AppLauncherInfo {
                        // Writes the reported status into the stored info and rebuilds the whole
                        // view through setData; if reserveInfo is null, setData hides the view and
                        // fromReserveInfo receives null.
                        reserveInfo?.resStatus = status
                        setData(reserveInfo)
                        return AppLauncherInfo.fromReserveInfo(reserveInfo)
                    }
                })
                launcherVh.setClickListener {
                    viewClickListener?.onDownloadClick()
                }
                findViewById<ImageView>(R.id.close_btn).setOnClickListener {
                    visibility = GONE
                    dismissed = true
                }
                // inflate with attachToRoot true returns this view, so this listener covers taps
                // anywhere on the entry.
                it.setOnClickListener {
                    val info: ReserveStateInfo? = GameReserveInfo.getReserveInfo(reserveInfo)
                    // Navigation happens only for a non-null, non-empty detailIntent, but
                    // onItemClick fires in every case.
                    if (!info?.detailIntent.isNullOrEmpty()) {
                        ActivityRouteManager.getInstance()
                            .jump(context, info?.detailIntent)
                    }
                    viewClickListener?.onItemClick()
                }
            }
    }

    fun setOnViewClickListener(viewClickListener: OnReserveActionListener?) {
        this.viewClickListener = viewClickListener
    }

    fun setData(info: GameReserveInfo?) {
        reserveInfo = info
        // dismissed is checked first, so a dismissed view stays hidden even for non-null info.
        if (dismissed || info == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            applyStyle()
            ImageLoader3.load(
                this.context,
                info.icon,
                findViewById<RoundedImageView>(R.id.game_icon),
                R.drawable.default_l_light
            )
            val name: TextView = findViewById(R.id.game_name)
            name.text = info.name
            // The local shadows the field; when it is null the description keeps its previous
            // text.
            var reserveInfo = GameReserveInfo.getReserveInfo(info)
            if (reserveInfo != null) {
                val desc: TextView = findViewById(R.id.game_desc)
                desc.text = reserveInfo.desc
            }
            launcherVh.bindLauncherInfo(AppLauncherInfo.fromReserveInfo(info), 0)
        }
    }

    fun getData(): GameReserveInfo? {
        return reserveInfo
    }

    /**
     * Runs from setDarkStyle and on every visible setData, so the colours always follow the
     * current darkStyle flag.
     */
    private fun applyStyle() {
        if (darkStyle) {
            findViewById<LinearLayout>(R.id.reserve_root)
                .setBackgroundColor(Color.parseColor("#80333333"))
            findViewById<ImageView>(R.id.close_btn)
                .setImageResource(R.drawable.ic_game_reserve_close_in_black)
            findViewById<TextView>(R.id.game_name).setTextColor(Color.WHITE)
        } else {
            findViewById<LinearLayout>(R.id.reserve_root)
                .setBackgroundColor(Color.WHITE)
            findViewById<ImageView>(R.id.close_btn)
                .setImageResource(R.drawable.ic_game_reserve_close_in_white)
            findViewById<TextView>(R.id.game_name)
                .setTextColor(resources.getColor(R.color.text_1))
        }
    }

    /**
     * 游戏预约动作监听
     */
    interface OnReserveActionListener {
        fun onDownloadClick()

        fun onItemClick()
    }
}
