package com.tencent.profile.user.level

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.profile.user.entity.CommunityInfo

/** Shows the authority (V) description of a user; hidden when there is none. */
object CommunityLevelHelper {
    @JvmStatic
    fun setAuthorityInfo(info: CommunityInfo?, view: TextView?) {
        view ?: return
        val desc = info?.vAuthorityDesc
        view.visibility = if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
        view.text = desc ?: ""
    }
}
