/*
 * Implements a bound, mutable Kotlin property reference to mData of one GameDetailHeadView. It
 * reads and writes the field through the receiver it was built with.
 */
package com.tencent.game.down.view

import com.tencent.game.down.bean.GameDetailExBean

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound reference to GameDetailHeadView.mData
internal class GameDetailHeadViewUpdateUi1(receiver: GameDetailHeadView) : MutablePropertyReference0(receiver) {
    override fun get(): Any {
        return (this.receiver as GameDetailHeadView).mData
    }

    /**
     * Any value that is not a GameDetailExBean, null included, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as GameDetailHeadView).mData = (value as GameDetailExBean)
    }

    override fun getName(): String {
        return "mData"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameDetailHeadView::class.java)
    }

    /**
     * JVM descriptor of the mData getter.
     */
    override fun getSignature(): String {
        return "getMData()Lcom/tencent/game/down/bean/GameDetailExBean;"
    }
}
