/*
 * Declares an empty class with no members, state or behavior.
 */
package com.tencent.zone.main.notice

class NoticeStub
