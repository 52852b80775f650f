/*
 * Converts a nullable GameCenterInfo into a GameCenterExBean, carrying over the baton and turning
 * each list entry into a GameItemBean. Each item takes its algorithm info straight from the entry,
 * and its icon, name, id and status from the entry's reserve info. Its download, install and
 * button details come from the record that GameReserveInfo.getReserveInfo returns for that reserve
 * info.
 */
package com.tencent.game.down.bean

import com.tencent.predeterminemoudles.bean.GameReserveInfo

import java.util.ArrayList

/**
 * Returns null for a null receiver. Otherwise it always returns a bean, and that bean's list is
 * empty rather than null when the source list is null.
 */
fun GameCenterInfo?.toGameCenterExBean() = this?.let {
    GameCenterExBean().apply gameCenterInfo@{
        val gameItemBeans = ArrayList<GameCenterExBean.GameItemBean>()
        baton = it.baton
        it.list?.forEach {
            // Every entry yields exactly one item, including entries with no reserve info, which
            // keep only algorithmInfo.
            GameCenterExBean.GameItemBean().run gameItemBean@{
                algorithmInfo = it.algorithmInfo
                it.reserveInfo?.run reserveInfo@{
                    this@gameItemBean.icon = this@reserveInfo.icon
                    this@gameItemBean.name = this@reserveInfo.name
                    this@gameItemBean.reserve_id = this@reserveInfo.reserveId
                    this@gameItemBean.reserveStatus = this@reserveInfo.resStatus
                    // Here this is the reserve info. A null lookup result leaves the download
                    // fields unset, while icon, name, id and status stay filled.
                    GameReserveInfo.getReserveInfo(this)?.run {
                        this@gameItemBean.desc = this.desc
                        this@gameItemBean.downloadUrl = this.downloadUrl
                        // fileSize is stored in its toString form.
                        this@gameItemBean.file_size = this.fileSize.toString()
                        this@gameItemBean.game_background = this.imgUrl
                        this@gameItemBean.game_intent = this.detailIntent
                        this@gameItemBean.jumpAsBtn = this.jumpAsBtn
                        this@gameItemBean.install_confirmImg_v2 = this.installConfirmImgV2
                        this@gameItemBean.installed_action_text = this.installedActionText
                        this@gameItemBean.openScheme = this.openScheme
                        this@gameItemBean.packageName = this.packageName
                        this@gameItemBean.open_scheme_confirm_text = this.openSchemeConfirmText
                        this@gameItemBean.uninstalled_action_text = this.uninstalledActionText
                        this@gameItemBean.md5=this.md5
                        this@gameItemBean.vid=this.vid
                        // The video intent is always blanked, whatever the record holds.
                        this@gameItemBean.video_intent=""
                        this@gameItemBean.reservedDesc= this.desc
                        this@gameItemBean.btnIntent=this.btnIntent
                        this@gameItemBean.btnDesc=this.btnDesc
                        this@gameItemBean.btnHighlight=this.btnHighlight
                        this@gameItemBean.downloadChannel=this.downloadChannel
                        this@gameItemBean.deepLink=this.deepLink
                        this@gameItemBean.downloadTips=this.downloadTips
                    }
                }
                gameItemBeans.add(this@gameItemBean)
            }
        }
        list = gameItemBeans
    }
}
