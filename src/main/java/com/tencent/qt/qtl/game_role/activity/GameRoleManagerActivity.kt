/*
 * Sets up a titled page with a back button and an empty vertical list, then asks GameRoleManager
 * for roles and adds one text row per returned entry, showing its game name.
 */
package com.tencent.qt.qtl.game_role.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.container.page.activity.LolActivity
import com.tencent.qt.qtl.game_role.GameRoleManager

/** The role management page: each game the user has a main role in. */
class GameRoleManagerActivity : LolActivity() {
    override fun onCreate() {
        super.onCreate()
        setTitle("角色管理")
        enableBackBarButton()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(list)
        GameRoleManager.requestRoles { _, accounts, _ ->
            runOnUiThread {
                // A null list adds no rows; runOnUiThread keeps the view changes on the UI thread.
                accounts?.forEach { list.addView(TextView(this).apply { text = it.gameName; setPadding(48, 36, 48, 36) }) }
            }
        }
    }
}
