/*
 * Turns the app bar's vertical offset into one of three collapse states and reports only changes
 * to a subclass. Each onOffsetChanged call classifies the offset, calls onStateChanged if that
 * state differs from the stored one, and then stores it, so repeated offsets within one state fire
 * nothing.
 */
package com.tencent.mlol.agame.armdetail

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 监听AppBar折叠状态的工具类.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * AppBar折叠状态的枚举.
     */
    enum class State {
        /**
         * 展开状态.
         */
        EXPANDED,
        /**
         * 折叠状态.
         */
        COLLAPSED,
        /**
         * 中间状态.
         */
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset between the two ends fires no callback, but one at either
     * end does.
     */
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        currentState = when {
            verticalOffset == 0 -> {
                if (currentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED, verticalOffset)
                }
                State.EXPANDED
            }
            // Checked after the zero case, so with totalScrollRange 300 an offset of -300 gives
            // COLLAPSED and -150 gives IDLE.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (currentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset)
                }
                State.COLLAPSED
            }
            else -> {
                if (currentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE, verticalOffset)
                }
                State.IDLE
            }
        }
    }

    /**
     * 当AppBar的状态发生变化时的回调.
     * 通过verticalOffset来判断AppBar折叠的具体状态，state只有三种情况。
     * @param state 当前状态.
     * @param verticalOffset 对应当前状态的偏移量，verticalOffset == 0 -> EXPANDED，
     * abs(verticalOffset) >= totalScrollRange -> COLLAPSED, 其余 -> IDLE
     */
    abstract fun onStateChanged(
        appBarLayout: AppBarLayout,
        state: State,
        verticalOffset: Int
    )
}
