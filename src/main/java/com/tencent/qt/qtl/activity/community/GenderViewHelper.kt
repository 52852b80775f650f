package com.tencent.qt.qtl.activity.community

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qt.qtl.R

/** Shows a user's gender icon: as the image of an ImageView, or left of a TextView's text. */
object GenderViewHelper {
    @JvmStatic
    fun showGender(view: View?, isBoy: Boolean) {
        view ?: return
        val icon = if (isBoy) R.drawable.user_male else R.drawable.user_female
        when (view) {
            is ImageView -> view.setImageResource(icon)
            is TextView -> view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }
        view.visibility = View.VISIBLE
    }
}
