package com.tencent.qtl.sns.dressup

/** A dress-up item known to the registry, by its id, with the url of its resource package. */
data class DressUpInfo(val id: String?, val download_url: String? = null)
