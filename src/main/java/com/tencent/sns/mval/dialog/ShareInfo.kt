/*
 * Nullable share title, content, link and thumbnail, carried inside Data.
 */
package com.tencent.sns.mval.dialog

data class ShareInfo(val title: String?, val content: String?, val url: String?, val thumb_url: String?)
