package com.tencent.qtl.sns.proto

/** One page of the background list: the tabs, the backgrounds of the asked tab, and the baton of the next page. */
data class BgDataEntity(val tabs: List<BgTabEntity>?,
                        val list: List<BgItemEntity>?,
                        val baton: String?,
                        val empty_hint: String?)
