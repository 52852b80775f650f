/*
 * Copies a React Native ReadableMap into ordinary Kotlin collections, walking its keys once and
 * switching on each value's type; nested maps and arrays are copied recursively by the two
 * functions calling each other.
 */
package com.tencent.chat.rn

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/** The map's entries as plain values (maps, lists, strings, numbers, booleans, nulls); this RN version's ReadableMap has no toHashMap. */
internal fun ReadableMap.toHashMap(): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    val keys = keySetIterator()
    while (keys.hasNextKey()) {
        val key = keys.nextKey()
        map[key] = when (getType(key)) {
            ReadableType.Null -> null
            ReadableType.Boolean -> getBoolean(key)
            // Every number comes back as a Double, so an integer 3 from JavaScript reads as 3.0.
            ReadableType.Number -> getDouble(key)
            ReadableType.String -> getString(key)
            ReadableType.Map -> getMap(key).toHashMap()
            ReadableType.Array -> getArray(key).toList()
        }
    }
    return map
}

/**
 * Same conversion by index; the array's order is kept.
 */
private fun ReadableArray.toList(): List<Any?> = (0 until size()).map { i ->
    when (getType(i)) {
        ReadableType.Null -> null
        ReadableType.Boolean -> getBoolean(i)
        ReadableType.Number -> getDouble(i)
        ReadableType.String -> getString(i)
        ReadableType.Map -> getMap(i).toHashMap()
        ReadableType.Array -> getArray(i).toList()
    }
}
