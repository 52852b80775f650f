package com.tencent.qt.base.protocol.gamecycle_commdef

import com.squareup.wire.WireEnum

/**
 * Wire enum of the chat protocol's session types (gamecycle_commdef.proto). Callers pass a type and
 * read its value; the proto's constants are not in the app's code, so none are listed.
 */
enum class SessionType(override val value: Int) : WireEnum
