/*
 * Shows the zone reported by GameZoneHolder.manager as an icon and label, in a white or dark
 * scheme. applyStyle does all the drawing: each time it reads the zone anew and rewrites the icon,
 * label, background and text colour. It runs after inflation, on setWhiteStyle and on each tap, so
 * the view keeps only the style flag.
 */
package com.tencent.zone.main.val_zone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.mlol.zonemain.GameZone
import com.tencent.mlol.zonemain.ValZoneSwitchView
import com.tencent.zone.main.R

/**
 * 游戏大区切换控件--具体更换样式的实现方式
 */
class ValZoneSwitchViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ValZoneSwitchView(context, attrs, defStyleAttr) {

    /**
     * Starts true, so the white scheme shows until setWhiteStyle(false) is called.
     */
    private var whiteStyle = true

    override fun setWhiteStyle(whiteStyle: Boolean) {
        this.whiteStyle = whiteStyle
        applyStyle()
    }

    init {
        // Inflation must come before applyStyle, which looks up the inflated children by id.
        LayoutInflater.from(context).inflate(R.layout.view_val_game_zone_switch, this, true)
        applyStyle()
        // A tap only redraws from the holder's current zone and does not change the zone itself.
        findViewById<LinearLayout>(R.id.content_container).setOnClickListener {
            applyStyle()
        }
    }

    private fun applyStyle() {
        // Only CodeV gets the 手游 icon and label; any other zone falls to 端游.
        when (GameZoneHolder.manager.zone()) {
            GameZone.CodeV -> {
                findViewById<ImageView>(R.id.zone_icon).setImageResource(R.drawable.ic_val_zone_codev)
                findViewById<TextView>(R.id.zone_name).text = "手游"
            }
            else -> {
                findViewById<ImageView>(R.id.zone_icon).setImageResource(R.drawable.ic_val_zone_agame)
                findViewById<TextView>(R.id.zone_name).text = "端游"
            }
        }
        if (whiteStyle) {
            findViewById<LinearLayout>(R.id.content_container).setBackgroundResource(R.drawable.bg_val_game_zone_switch_white)
            findViewById<ImageView>(R.id.switch_icon).setImageResource(R.drawable.ic_val_zone_switch_white_mode)
            findViewById<TextView>(R.id.zone_name).setTextColor(context.resources.getColor(R.color.text_1))
        } else {
            findViewById<LinearLayout>(R.id.content_container).setBackgroundResource(R.drawable.bg_val_game_zone_switch_dark)
            findViewById<ImageView>(R.id.switch_icon).setImageResource(R.drawable.ic_val_zone_switch_dark_mode)
            findViewById<TextView>(R.id.zone_name).setTextColor(context.resources.getColor(R.color.white))
        }
    }

}
