/*
 * Pairs an ordering id with the name used as a span key.
 */
package com.tencent.mlol.monitor

/**
 * 启动环节，id 越大表示越靠后的环节。
 */
data class LaunchStep(val id: Int, val name: String) {
    override fun toString(): String {
        return "LaunchStep(id=$id, name='$name')"
    }
}
