/*
 * Click listener that passes command code 0 to CodeVTeamManager.handleCommand through one shared
 * instance.
 */
package com.tencent.game.codev.impl.team

import android.view.View

internal class ShowClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CodeVTeamManager.handleCommand(0)
    }

    companion object {
        val instance = ShowClickListener()
    }
}
