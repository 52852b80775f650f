package com.tencent.qtl.sns.dressup

/** A dress-up item known to the registry, by its id. */
data class DressUpInfo(val id: String?)
