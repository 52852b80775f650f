/*
 * Click listener that passes command code 1 to CodeVTeamManager.handleCommand through one shared
 * instance.
 */
package com.tencent.game.codev.impl.team

import android.view.View

internal class HideClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CodeVTeamManager.handleCommand(1)
    }

    companion object {
        val instance = HideClickListener()
    }
}
