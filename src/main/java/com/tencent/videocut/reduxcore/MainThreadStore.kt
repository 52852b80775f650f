package com.tencent.videocut.reduxcore

import android.os.Handler
import android.os.Looper

/** Turns an action and the state (null before the first one) into the new state. */
typealias Reducer<S> = (ReAction, S?) -> S

/** Wraps the next dispatcher: gets the store's dispatch and state getter, then the next step. */
typealias Middleware<S> = ((ReAction) -> Unit, () -> S) -> (((ReAction) -> Unit) -> (ReAction) -> Unit)

/** The action the store starts with, when it is given no state. */
object InitAction : ReAction

/**
 * A store whose state changes only on the main thread: each action runs through the middlewares
 * in order, then the reducer.
 */
class MainThreadStore<S : StateType>(
    private val reducer: Reducer<S>,
    state: S?,
    middlewares: List<Middleware<S>>
) : Store<S> {
    private val handler = Handler(Looper.getMainLooper())

    var state: S = state ?: reducer(InitAction, null)
        private set

    private val dispatcher: (ReAction) -> Unit = middlewares.foldRight({ action: ReAction ->
        this.state = reducer(action, this.state)
    }) { middleware, next -> middleware(this::dispatch, { this.state })(next) }

    fun dispatch(action: ReAction) {
        if (Looper.myLooper() == Looper.getMainLooper()) dispatcher(action) else handler.post { dispatcher(action) }
    }
}
