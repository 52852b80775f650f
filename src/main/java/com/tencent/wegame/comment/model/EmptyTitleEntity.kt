package com.tencent.wegame.comment.model

/**
 * Row shown when a comment group is empty.
 */
class EmptyTitleEntity
