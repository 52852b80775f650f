/*
 * Click listener that passes command code 3 to CodeVTeamManager.handleCommand through one shared
 * instance.
 */
package com.tencent.game.codev.impl.team

import android.view.View

internal class ResetClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CodeVTeamManager.handleCommand(3)
    }

    companion object {
        val instance = ResetClickListener()
    }
}
