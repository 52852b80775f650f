/*
 * Runs after an RN page closes: reads the page's scheme from args and, when its bundle query
 * parameter is CodevTeamRoomPage, asks CodeVTeamManager to refetch the current team.
 */
package com.tencent.game.codev.impl.team

import android.net.Uri
import android.os.Bundle
import com.tencent.common.log.Logger

class RnPageDeallocTask(private val args: Bundle) : Runnable {
    override fun run() {
        val scheme = args.getString("scheme")
        try {
            // A missing bundle parameter ends the task silently, and parse errors are logged.
            val bundle = Uri.parse(scheme).getQueryParameter("bundle") ?: return
            if (bundle == "CodevTeamRoomPage") {
                CodeVTeamManager.fetchCurrentTeam()
            }
        } catch (exception: Exception) {
            Logger.e(exception)
        }
    }
}
