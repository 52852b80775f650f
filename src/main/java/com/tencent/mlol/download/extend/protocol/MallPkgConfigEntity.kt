package com.tencent.mlol.download.extend.protocol

/**
 * 描述：商城包名配置
 */
data class MallPkgConfigEntity(
    val ignoreUpCase: Boolean?,//是否不区分大小写
    val ignorePkgCheck: Boolean?,//是否不检查包名
    val mallPkgs: Map<String, String>?,
    val brand: List<String>? = null,
    val packageName: String? = null,
    val scheme: String? = null
)
