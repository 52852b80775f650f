/*
 * Local cybercafe payload holding user info, a card list and cybercafe details, each nullable.
 */
package com.tencent.qt.module_information.data.entity

data class LocalCybercafeBody(
    val userInfo: UserInfo?,
    val cardList: List<Card>?,
    val netbarInfo: CybercafeInfo?
)
