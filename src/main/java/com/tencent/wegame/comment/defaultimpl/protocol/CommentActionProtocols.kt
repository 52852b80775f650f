/*
 * Four request types for actions on one comment, each tied by its @Protocol path to a server
 * endpoint and typed to answer with an untyped JsonElement, so callers read the reply's fields
 * themselves.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * Actions on one comment or reply. Each sends its param object as the JSON body.
 */
@Protocol(path = "/go/comment/like")
class LikeCommentProtocol(private val param: LikeCommentParam) : BaseProtocol<JsonElement>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}

@Protocol(path = "/go/comment/set_top")
class SetTopCommentProtocol(private val param: SetTopCommentParam) : BaseProtocol<JsonElement>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}

@Protocol(path = "/go/comment/delete")
class DeleteCommentProtocol(private val param: DeleteCommentParam) : BaseProtocol<JsonElement>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}

/**
 * Takes the same DeleteCommentParam as the delete request, so both send identical fields and
 * differ only in path.
 */
@Protocol(path = "/go/comment/move_out")
class MoveOutCommentProtocol(private val param: DeleteCommentParam) : BaseProtocol<JsonElement>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}
