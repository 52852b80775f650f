/*
 * Pairs a mutable result code with an optional message.
 */
package com.tencent.wegame.comment.defaultimpl.data

data class PermissionResult(var code: Int, var msg: String?)
