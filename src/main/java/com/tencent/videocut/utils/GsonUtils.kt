package com.tencent.videocut.utils

import com.google.gson.Gson
import com.google.gson.JsonParser

/** JSON of the creation tools' beans, through one Gson. A text that doesn't parse gives null. */
object GsonUtils {
    private val gson = Gson()

    fun obj2Json(obj: Any?): String = gson.toJson(obj)

    fun <T> json2Obj(json: String?, cls: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, cls)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> json2ObjList(json: String?, cls: Class<T>): List<T>? {
        if (json.isNullOrEmpty()) return null
        return try {
            JsonParser.parseString(json).asJsonArray.map { gson.fromJson(it, cls) }
        } catch (e: Exception) {
            null
        }
    }
}
