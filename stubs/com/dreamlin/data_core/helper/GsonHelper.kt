// Stand-in for the dreamlin base library (the real one is not served): JSON helper over Gson.
package com.dreamlin.data_core.helper

import com.google.gson.Gson
import com.google.gson.JsonParseException

object GsonHelper {
    private val gson = Gson()

    /** [json] as a [clazz], or null when it is not valid JSON for it. */
    fun <T> toEntity(json: String, clazz: Class<T>): T? =
        try { gson.fromJson(json, clazz) } catch (e: JsonParseException) { null }

    fun toJson(obj: Any?): String? = gson.toJson(obj)
}
