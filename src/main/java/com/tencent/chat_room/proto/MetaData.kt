package com.tencent.chat_room.proto

/** Extra data of a barrage task report; the callers send none. */
class MetaData
