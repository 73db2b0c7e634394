/*
 * Typed getters and setters over one private preferences file. Each write uses apply(), so the
 * disk write happens in the background while a read right after already sees the new value in
 * memory.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.SharedPreferences
import com.velvidex.base.business.base.BaseApp

/** Key-value store over the SharedPreferences file "mstore" (looked up per call). */
object MStore {
    private fun sp(): SharedPreferences = BaseApp.app().getSharedPreferences("mstore", Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int = 0): Int = sp().getInt(key, def)
    fun putInt(key: String, value: Int) { sp().edit().putInt(key, value).apply() }
    fun getLong(key: String, def: Long = 0L): Long = sp().getLong(key, def)
    fun putLong(key: String, value: Long) { sp().edit().putLong(key, value).apply() }
    /**
     * A null stored string falls back to def, so callers never get null.
     */
    fun getString(key: String, def: String = ""): String = sp().getString(key, def) ?: def
    fun putString(key: String, value: String) { sp().edit().putString(key, value).apply() }
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp().getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) { sp().edit().putBoolean(key, value).apply() }
}
