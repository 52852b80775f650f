/*
 * Converts a nullable GameDetailInfo into a GameDetailExBean for a single game. The reserve info
 * supplies icon, title, id and status. The GameReserveInfo.getReserveInfo record for that reserve
 * info supplies the download, install and button fields.
 */
package com.tencent.game.down.bean

import com.tencent.predeterminemoudles.bean.GameReserveInfo

/**
 * Returns null for a null receiver.
 */
fun GameDetailInfo?.toGameDetailExBean()=this?.let {
    GameDetailExBean().apply gameDetailInfo@{
        it.reserveInfo?.run reserveInfo@{
            this@gameDetailInfo.icon = this@reserveInfo.icon
            this@gameDetailInfo.title = this@reserveInfo.name
            this@gameDetailInfo.reserve_id = this@reserveInfo.reserveId
            this@gameDetailInfo.reserveStatus = this@reserveInfo.resStatus
            // The record's desc fills desc, content and reservedDesc alike. A null record leaves
            // all the fields in this block unset.
            GameReserveInfo.getReserveInfo(this)?.run {
                this@gameDetailInfo.desc = this.desc
                this@gameDetailInfo.content = this.desc
                this@gameDetailInfo.download_url = this.downloadUrl
                this@gameDetailInfo.file_size = this.fileSize.toString()
                this@gameDetailInfo.install_confirmImg = this.installConfirmImgV2
                this@gameDetailInfo.installed_action_text = this.installedActionText
                this@gameDetailInfo.open_scheme = this.openScheme
                this@gameDetailInfo.packageName = this.packageName
                this@gameDetailInfo.open_scheme_confirm_text = this.openSchemeConfirmText
                this@gameDetailInfo.uninstalled_action_text = this.uninstalledActionText
                this@gameDetailInfo.md5=this.md5
                this@gameDetailInfo.vid=this.vid
                this@gameDetailInfo.reservedDesc= this.desc
                this@gameDetailInfo.btnIntent=this.btnIntent
                this@gameDetailInfo.btnDesc=this.btnDesc
                this@gameDetailInfo.btnHighlight=this.btnHighlight
                this@gameDetailInfo.downloadChannel=this.downloadChannel
                this@gameDetailInfo.deepLink=this.deepLink
                this@gameDetailInfo.downLoadTips=this.downloadTips
            }
        }
        // These are copied after the reserve block, so they are set even when reserveInfo is null
        // or the lookup finds nothing.
        algorithmInfo = it.algorithmInfo
        ztReportInfo = it.ztReportInfo
    }
}
