package com.tencent.base.apicenter.api

/**
 * Outcome of a dispatched action.
 */
enum class ActionState {
    SUCCESS,
    FAIL
}
