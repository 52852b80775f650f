package com.tencent.wegame.comment.admin_permission

/**
 * Maps a possibly null url to a non-null string.
 */
interface UrlTransformer{
    fun transform(url : String?) : String
}
