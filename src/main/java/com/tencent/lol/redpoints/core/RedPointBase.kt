package com.tencent.lol.redpoints.core

import com.tencent.lol.redpoints.manager.RedPointManager

/**
 * A red point fed by the backend: it keeps its count on the app's red points under each of its
 * keys (-1 shows a dot, 0 hides it). Bound with its data, it loads; a click clears it.
 */
abstract class RedPointBase {
    private var content: Any? = null

    abstract fun getRedPointKeys(): List<String>

    open fun onBind(data: Any?) {
        content = data
    }

    open fun onClick() {
        setRedPointCount(0)
    }

    fun getContent(): Any? = content

    fun setRedPointCount(count: Int) {
        for (key in getRedPointKeys()) {
            RedPointManager.getInstance().getRedPoint(key).setCount(count)
        }
    }
}
