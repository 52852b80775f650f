package com.tencent.base.http

/**
 * Normal requests run on the normal executor; any other priority on the high-priority one.
 */
enum class ProtocolPriority {
  Normal,
  High
}
