/*
 * Class with no fields, so nothing in a response body maps onto it.
 */
package com.tencent.mlol.friend.impl.protocol

internal class GameFriendDelRsp
