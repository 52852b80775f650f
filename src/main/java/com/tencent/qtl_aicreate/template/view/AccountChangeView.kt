/*
 * Layout that inflates its account binding into itself and shows a game's main role name and game
 * name, looked up by game id.
 */
package com.tencent.qtl_aicreate.template.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qtl_aicreate.common.GameInfoHelper
import com.tencent.qtl_aicreate.databinding.LayoutAccountChangeViewBinding

class AccountChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewBinding: LayoutAccountChangeViewBinding? = null

    init {
        viewBinding = LayoutAccountChangeViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * A null lookup result hides the whole view; otherwise the view is shown and both labels are
     * refilled from the found info.
     */
    fun updateView(gameId: String?) {
        val info = GameInfoHelper.getMainInfoWithGameId(gameId)
        if (info == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            viewBinding?.tvAccountName?.text = info.role_name
            viewBinding?.tvGameName?.text = info.gameName
        }
    }

    /**
     * Replaces only the role label and leaves visibility and the game name unchanged.
     */
    fun updateRole(roleName: String?) {
        viewBinding?.tvAccountName?.text = roleName
    }
}
