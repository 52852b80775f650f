/*
 * Game identifier codes, kept as string constants.
 */
package com.tencent.icreate.config

object GameID {
    const val LOL_M = "166"
    const val CODEV = "10011"
    const val JK = "283"
    const val VAL = "329"
}
