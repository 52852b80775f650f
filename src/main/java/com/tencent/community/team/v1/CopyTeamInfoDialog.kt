/*
 * A dialog that is configured through chained setters, each returning the dialog, and built only
 * when show() runs. show() inflates the layout, loads or hides the picture, shows the nick, wires
 * the copy button, and binds or hides the game launcher. All setters must be called before show(),
 * because the views read the fields only at that moment.
 */
package com.tencent.community.team.v1

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.download.extend.AppLauncherInfo
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * The team info of a post to copy: its picture and the role's nick; copying puts the nick on the
 * clipboard (labelled with the game id), and the game's button opens or downloads the game.
 */
class CopyTeamInfoDialog(context: Context) : Dialog(context) {
    private var nick: String? = null
    private var url: String? = null
    private var gameId: String? = null
    private var launcherInfo: AppLauncherInfo? = null

    fun setNick(nick: String?) = apply { this.nick = nick }

    fun setUrl(url: String?) = apply { this.url = url }

    fun setGameId(gameId: String?) = apply { this.gameId = gameId }

    fun setAppLauncherInfo(info: AppLauncherInfo?) = apply { this.launcherInfo = info }

    /**
     * setContentView runs on every call, so a dialog shown again rebuilds its views from the
     * current field values.
     */
    override fun show() {
        setContentView(R.layout.dialog_copy_team_info)
        val image = findViewById<ImageView>(R.id.team_operation_image)
        // A null or empty url hides the image instead of loading anything.
        if (url.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            ImageLoader3.load(context, url, image, R.drawable.default_l_light)
        }
        findViewById<TextView>(R.id.team_nick).text = nick
        findViewById<View>(R.id.team_copy).setOnClickListener {
            // The game id is the clip's label and the nick its text; a null for either becomes an
            // empty string.
            ClipboardUtils.copyText(gameId ?: "", nick ?: "")
            ToastUtil.show(R.drawable.icon_success, "", false)
            dismiss()
        }
        val launcher = findViewById<View>(R.id.team_game_launcher)
        // The property is copied into a local val so that the null check still holds when it is
        // bound.
        val info = launcherInfo
        if (info == null) {
            launcher.visibility = View.GONE
        } else {
            LauncherOrDownloadVh(launcher).bindLauncherInfo(info, 0)
        }
        // The parent show() comes last, so the dialog appears only once every view is bound.
        super.show()
    }
}
