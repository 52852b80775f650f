/*
 * Holds one shared instance that reads and writes strings in the private "icreate_sdk" preferences
 * of the host's global context.
 */
package com.tencent.icreate.utils

import android.content.Context
import android.content.SharedPreferences
import com.tencent.icreate.AiCreate

/** The creation SDK's key-value store, in the host app's shared preferences. */
class SharedPreferencesUtil private constructor() {

    /**
     * Looked up on every access, so AiCreate's global context must be set before any call, or the
     * !! throws.
     */
    private val preferences: SharedPreferences
        get() = AiCreate.getGlobalContext()!!.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun saveString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = preferences.getString(key, null)

    companion object {
        private const val NAME = "icreate_sdk"
        private val INSTANCE = SharedPreferencesUtil()

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil = INSTANCE
    }
}
