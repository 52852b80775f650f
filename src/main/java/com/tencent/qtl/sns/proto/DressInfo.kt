package com.tencent.qtl.sns.proto

/** The dress-up entry on the profile edit page: its text and the page it opens. */
data class DressInfo(val content: String?, val intent: String?)
