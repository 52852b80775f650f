/*
 * Maps each content kind to an integer id; ids jump from 5 to 10.
 */
package com.tencent.wegame.comment.admin_permission

enum class ContentType(val id: Int) {
    UGC(1),
    PGC(2),
    VIDEO(3),
    AMA(4),
    TOPIC(5),
    COMMENT(10),
    COMMENT_REPLY(11)
}
