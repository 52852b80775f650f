package com.tencent.mlol.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.tencent.profile.user.entity.User

/**
 * The row of a user's medals; subclasses (the profile module's UserMedalViewImpl) draw them in
 * bindUser.
 */
open class UserMedalView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setUser(user: User?) {
        bindUser(user)
    }

    open fun bindUser(user: User?) {}
}
