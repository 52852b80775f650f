package com.tencent.wegame.comment.defaultimpl.protocol

import java.io.Serializable

/**
 * A player that can be rated in a match's comment area (player_list entries).
 */
class CommentRatePlayer : Serializable
