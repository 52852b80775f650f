package com.tencent.lol.redpoints

import com.tencent.common.framework_observer.data.ObservableData

/**
 * One red point (badge) of the app, known by its tag: its unread count, whether it shows, how it shows
 * (showMode) and the extras of the last action on it.
 */
class RedPoint(val tag: String) : ObservableData<Int>() {
    private var count = 0
    private var visible = false
    private var showMode = 0
    private var extras: Map<String, *>? = null

    fun getCount(): Int = count

    fun setCount(count: Int) {
        this.count = count
        visible = count != 0
        setValue(count)
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean = visible

    fun setShowMode(showMode: Int) {
        this.showMode = showMode
    }

    fun setExtras(extras: Map<String, *>?) {
        this.extras = extras
    }

    fun getExtras(): Map<String, *>? = extras

    /** New data for the point: true shows it, anything else leaves the count in charge. */
    fun update(data: Any?) {
        visible = data == true || count != 0
    }

    /** An action on the point (such as "type" -> "setStampTime" when its page opens) is kept as its extras. */
    fun handleAction(params: Map<String, *>?) {
        extras = params
    }
}
