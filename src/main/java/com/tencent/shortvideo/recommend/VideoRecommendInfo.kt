/*
 * Holds one recommendation for a video: an Int type code, nullable challenge, battle, template,
 * game and goods details, a show type, an optional key and a timestamp.
 */
package com.tencent.shortvideo.recommend

import com.tencent.mlol.download.extend.AppLauncherInfo
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2

data class VideoRecommendInfo(
    val type: Int,
    val challengeInfo: BigImgInfoEntityV2.TopRecommendInfo?,
    val battleInfo: BigImgInfoEntityV2.TopRecommendInfo?,
    val templateInfo: BigImgInfoEntityV2.TopRecommendInfo?,//套路模版
    val gameInfo: AppLauncherInfo?,
    val goodsInfo: GoodsInfo?,
    val showType: Int,
    val operationKey: String?,//运营位key
    val timestamp: Long
)
