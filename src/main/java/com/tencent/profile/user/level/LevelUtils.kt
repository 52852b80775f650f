package com.tencent.profile.user.level

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.profile.user.entity.CommunityInfo

/** Shows a user's community level: as the level icon the server gives, or as "Lv<n>" text. */
object LevelUtils {

    /** Hidden when the user has no level icon. */
    @JvmStatic
    fun showLevelIcon(info: CommunityInfo?, view: ImageView?) {
        view ?: return
        val icon = info?.community_level_info?.icon
        if (TextUtils.isEmpty(icon)) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        ImageLoader3.load(view.context, icon, view)
    }

    /** Hidden for level 0 (none). */
    @JvmStatic
    fun showLevelText(level: Int, view: TextView?) {
        view ?: return
        view.visibility = if (level > 0) View.VISIBLE else View.GONE
        view.text = "Lv$level"
    }
}
