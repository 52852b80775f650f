/*
 * Holds a continue flag and optional tips text for a pre-action check.
 */
package com.tencent.wegame.comment.defaultimpl.data

data class PreActionData(val isContinue: Boolean, val tips: String?)
