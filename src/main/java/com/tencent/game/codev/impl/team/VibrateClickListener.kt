/*
 * Click listener that passes command code 4 to CodeVTeamManager.handleCommand through one shared
 * instance.
 */
package com.tencent.game.codev.impl.team

import android.view.View

internal class VibrateClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CodeVTeamManager.handleCommand(4)
    }

    companion object {
        val instance = VibrateClickListener()
    }
}
