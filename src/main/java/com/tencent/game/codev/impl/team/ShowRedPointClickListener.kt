/*
 * Click listener that passes command code 5 to CodeVTeamManager.handleCommand, and ignores the
 * clicked view.
 */
package com.tencent.game.codev.impl.team

import android.view.View

internal class ShowRedPointClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CodeVTeamManager.handleCommand(5)
    }

    companion object {
        val instance = ShowRedPointClickListener()
    }
}
