/*
 * Wraps a pre-action reply: code, optional message and optional PreActionData.
 */
package com.tencent.wegame.comment.defaultimpl.data

data class PreActionResult(val code: Int, val msg: String?, val data: PreActionData?)
