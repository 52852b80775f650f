package com.tencent.community.team.v3

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The team recruiting card of a post; the card holds its info and the post it belongs to. */
class TeamInviteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    var info: TeamInviteInfo? = null
        private set
    var topicId: String? = null
        private set

    fun setData(info: TeamInviteInfo?, topicId: String?) {
        this.info = info
        this.topicId = topicId
    }
}
