/*
 * Click listener that passes command code 2 to CodeVTeamManager.handleCommand through one shared
 * instance.
 */
package com.tencent.game.codev.impl.team

import android.view.View

internal class StartClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CodeVTeamManager.handleCommand(2)
    }

    companion object {
        val instance = StartClickListener()
    }
}
