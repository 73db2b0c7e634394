// Stand-in for the dreamlin base library (the real one is not served): MMKV store, kept in SharedPreferences (MMKV's native library does not load on the JVM).
package com.dreamlin.data_core.share

import android.content.Context
import android.content.SharedPreferences
import com.dreamlin.base.AppHolder

object CoreMMKV {
    /** A fresh handle on the "core_mmkv" preferences of the running application. */
    val mmkv: KVStore get() = KVStore(AppHolder.app().getSharedPreferences("core_mmkv", Context.MODE_PRIVATE))
}

class KVStore(private val sp: SharedPreferences) {
    fun encode(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun encode(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun decodeInt(key: String, def: Int): Int = sp.getInt(key, def)
    fun decodeBool(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
}
