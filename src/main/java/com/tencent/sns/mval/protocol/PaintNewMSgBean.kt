/*
 * Holds a new-message count plus nullable tip and intent strings.
 */
package com.tencent.sns.mval.protocol

data class PaintNewMSgBean(val new_num: Int, val tip: String?, val intent: String?)
