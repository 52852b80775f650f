/*
 * Implements a bound, mutable Kotlin property reference to mParentView of one GameDetailHeadView.
 * The field can be read and replaced through this reference.
 */
package com.tencent.game.down.view

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound reference to GameDetailHeadView.mParentView
internal class GameDetailHeadViewUpdateUi2(receiver: GameDetailHeadView) : MutablePropertyReference0(receiver) {
    override fun get(): Any {
        return (this.receiver as GameDetailHeadView).mParentView
    }

    /**
     * A value that is not a View, null included, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as GameDetailHeadView).mParentView = (value as View)
    }

    override fun getName(): String {
        return "mParentView"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameDetailHeadView::class.java)
    }

    /**
     * JVM descriptor of the mParentView getter.
     */
    override fun getSignature(): String {
        return "getMParentView()Landroid/view/View;"
    }
}
