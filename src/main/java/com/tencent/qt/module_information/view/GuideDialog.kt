package com.tencent.qt.module_information.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.tencent.qt.qtl.R
import com.tencent.qtl.module_account.account.data.GameAccount

/**
 * The game-zone step of the new user's guide: the games the user has roles in (those whose zone may
 * be set up), one to choose ([selectedGame], the first at the start); confirming tells the listener
 * (step 0) and closes the dialog.
 */
class GuideDialog(
    activity: Activity,
    cancelable: Boolean,
    accounts: List<GameAccount>?,
    private var listener: GuideDialogListener?
) : Dialog(activity) {

    var selectedGame: String? = null
        private set

    init {
        setContentView(R.layout.start7_guide_dialog)
        setCancelable(cancelable)
        val games = findViewById<RadioGroup>(R.id.start7_guide_games)
        accounts?.filter { it.isShowGameZone == true }?.forEachIndexed { index, account ->
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = account.gameName
            button.setOnClickListener { selectedGame = account.gameId }
            games.addView(button)
            if (index == 0) {
                games.check(button.id)
                selectedGame = account.gameId
            }
        }
        findViewById<TextView>(R.id.start7_guide_confirm).setOnClickListener {
            dismiss()
            listener?.onStepConfirmed(0)
        }
    }

    fun setOnStepListener(listener: GuideDialogListener?) {
        this.listener = listener
    }
}
