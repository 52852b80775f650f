package com.tencent.qtl_aicreate.template.di

import com.tencent.qtl_aicreate.template.statecenter.TemplateEditState
import com.tencent.videocut.reduxcore.ReAction
import kotlinx.coroutines.CoroutineScope

/**
 * Curried middleware: takes dispatch and the state getter, then the next dispatcher, then each
 * action.
 */
fun dataCenterMiddleware(
    coroutineScope: CoroutineScope
): ((ReAction) -> Unit, () -> TemplateEditState) -> (((ReAction) -> Unit) -> (ReAction) -> Unit) {
    return { dispatch, getState ->
        // Hands every action on to the next dispatcher in the chain
        { next ->
            { action ->
                next(action)
            }
        }
    }
}
