package com.tencent.shortvideo.recommend

/**
 * Each entry carries a fixed numeric id starting at 1.
 */
enum class RecommendInfoType(val id : Int) {
    RESERVE(1),//预约
    DOWNLOAD(2),//下载
    JUMP(3),//跳转
    GOODS(4),//商品
    CHALLENGE(5),//挑战赛
    BATTLE(6),
    TEMPLATE(7)//套路
}
