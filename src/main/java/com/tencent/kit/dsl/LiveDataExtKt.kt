/*
 * Merges two LiveData sources into one output. The combiner reruns whenever either source emits,
 * pairing the new value with the other source's current value. The two-argument call form just
 * delegates to the extension.
 */
package com.tencent.kit.dsl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T1, T2, R> LiveData<T1>.combineLatest(
    other: LiveData<T2>,
    combiner: (T1, T2) -> R
): LiveData<R> {
    val mediator = MediatorLiveData<R>()
    // The other source may not have emitted yet. In that case its value reaches the combiner as
    // null, despite the non-null cast.
    mediator.addSource(this) { t1 ->
        mediator.value = combiner(t1, other.value as T2)
    }
    mediator.addSource(other) { t2 ->
        mediator.value = combiner(this.value as T1, t2)
    }
    return mediator
}

/** The two-source form written as a call: the same as first.combineLatest(second, combiner). */
@JvmName("combineLatestOf")
fun <T1, T2, R> combineLatest(
    first: LiveData<T1>,
    second: LiveData<T2>,
    combiner: (T1, T2) -> R
): LiveData<R> = first.combineLatest(second, combiner)
