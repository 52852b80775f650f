package com.tencent.zm.rn.business.cases

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/** A case that acts on its event; a page waiting for an answer gets plain success (result 0) after the act. */
abstract class ActionCase : RnEventListener {
    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}

/** A case that only answers: its answer to the event's rnParam goes to the waiting page; a plain event is not handled. */
abstract class AnswerCase : RnEventListener {
    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val answer = answer(curr?.getMap("rnParam"))
        callback?.a(answer)
        return true
    }

    abstract fun answer(param: ReadableMap?): WritableNativeMap
}
