package com.tencent.mlol.friend.api.entity

/**
 * The recommendation data ("algo_info") the server attaches to a relation; the app passes it on
 * unread.
 */
class AlgoInfo
