/*
 * Single no-argument callback method for the dress-up done event.
 */
package com.tencent.mlol.sns.dressup

/**
 * <p>穿戴更新 - 穿戴生效</p>
 */
interface DressupCallback {
    fun onDressupDone()
}
