package com.tencent.mlol.mall.common

/** The game account a mall order is given from: the bound account's uin, its type and openid. */
class MallAccount(val uin: String?, val type: String?, val openid: String?)
