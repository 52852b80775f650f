/*
 * Holds up to ten recent barrages, newest first, with every method synchronized on the instance.
 */
package com.tencent.chat_room.rate

import java.util.LinkedList

class RateBarrageQueue {

    private val barrages = LinkedList<RateBarrage>()

    @Synchronized
    fun addBarrage(rateBarrage:RateBarrage) {
        // 保留最近10条弹幕
        if (barrages.size >= 10) {
            // Drops the oldest (tail) before inserting, so the eleventh add discards the first one
            // added.
            barrages.removeLast()
        }
        barrages.addFirst(rateBarrage)
    }

    @Synchronized
    fun pollFresh(): RateBarrage? {
        if (barrages.isEmpty()) {
            return null
        }
        val poll = barrages.peek()
        return poll?.let {
            // 最新的弹幕超过5分钟则全部清空
            if (System.currentTimeMillis() - it.createTime >= 5*60*1000) {
                barrages.clear()
                return null
            }
            // Takes from the head, so the newest barrage comes out first.
            barrages.poll()
        }
    }

    @Synchronized
    fun clear() {
        barrages.clear()
    }

    companion object
}
