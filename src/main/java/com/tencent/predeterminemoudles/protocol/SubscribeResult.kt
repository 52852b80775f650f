/*
 * Holds the nullable texts and the enableHideDownload string of a reservation response.
 */
package com.tencent.predeterminemoudles.protocol

data class SubscribeResult(val title: String?,
                           val desc: String?,
                           val downloadTips: String?,
                           val btnText: String?,
                           val enableHideDownload: String?
)
