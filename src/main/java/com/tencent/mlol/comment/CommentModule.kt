package com.tencent.mlol.comment

import com.tencent.wegamex.service.ServiceLocator

/**
 * Registers the comment services for ServiceLocator lookups; a startup task calls init once.
 */
object CommentModule {
    @JvmStatic
    fun init() {
        ServiceLocator.register(ICommentUiService::class.java, CommentUiServiceImpl())
        ServiceLocator.register(ICommentDataService::class.java, CommentDataService())
    }
}
