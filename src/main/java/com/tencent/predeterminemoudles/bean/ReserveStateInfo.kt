/*
 * Holds the text, image and button data for showing one reservation state, plus package, link,
 * scheme, md5 and size fields for the app.
 */
package com.tencent.predeterminemoudles.bean

/**
 * Every String field is nullable, while the Boolean flags and the Int fields are not.
 */
data class ReserveStateInfo(
    val imgUrl: String?,
    val desc: String?,
    val btnDesc: String?,
    val detailIntent: String?,
    val btnHighlight: Boolean,
    val btnIntent: String?,
    val jumpAsBtn: Boolean,
    val vid: String?,
    val downloadUrl: String?,
    val packageName: String?,
    val universalLink: String?,
    val appstoreId: String?,
    val openScheme: String?,
    val installedActionText: String?,
    val uninstalledActionText: String?,
    val fileSize: Int,
    val installConfirmImgV2: String?,
    val openSchemeConfirmText: String?,
    val md5: String?,
    val downloadChannel: Int,
    val deepLink: String?,
    val downloadTips: String?,
)
