/*
 * Pairs an account string with its numeric type for reservation requests.
 */
package com.tencent.predeterminemoudles.protocol

data class AccountInfo(val account: String?, val accountType: Int)
