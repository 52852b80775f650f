package com.tencent.mlol.comment.protocol

import java.io.Serializable

/**
 * The option a user chose in a PK vote; the comment input shows it.
 */
class VoteOptionInfo : Serializable
