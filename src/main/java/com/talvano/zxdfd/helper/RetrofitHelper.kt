package com.talvano.zxdfd.helper

import account.AccountStore
import com.dreamlin.data_core.exceptions.ClientException
import com.dreamlin.data_core.exceptions.NetworkException
import com.dreamlin.data_core.exceptions.ServerException
import com.dreamlin.data_core.helper.GsonHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The app's server access: JSON POSTs answered with the envelope {code, message, data}. */
object RetrofitHelper {
    /** The server's base URL, from the system property `zxdfd.server`. */
    fun serverUrl(): String = System.getProperty("zxdfd.server") ?: "http://localhost:8080"

    fun remoteBaseUrl(): String = serverUrl() + "/web/"

    fun localBaseUrl(): String = "file:///android_asset/web/"

    /**
     * POSTs [params] as JSON to [path] (blocking) with the stored user's token in header `token`;
     * returns the envelope's `data` as JSON, null when absent. IOException → NetworkException,
     * HTTP ≥ 500 → ServerException, other HTTP ≥ 400 → ClientException(status), envelope code ≠ 0 →
     * ClientException(code, message), a body that is no envelope → ServerException.
     */
    fun post(path: String, params: Map<String, Any?> = emptyMap()): String? {
        var conn: HttpURLConnection? = null
        val (status, body) = try {
            val c = URL(serverUrl() + path).openConnection() as HttpURLConnection
            conn = c
            c.requestMethod = "POST"
            c.doOutput = true
            c.connectTimeout = 10_000
            c.readTimeout = 15_000
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            AccountStore.loginInfo()?.token?.takeIf { it.isNotEmpty() }?.let { c.setRequestProperty("token", it) }
            c.outputStream.use { it.write(Gson().toJson(params).toByteArray(Charsets.UTF_8)) }
            val code = c.responseCode
            code to (if (code < 400) c.inputStream else c.errorStream)?.use { String(it.readBytes(), Charsets.UTF_8) }
        } catch (e: IOException) {
            throw NetworkException("网络异常，请检查网络")
        } finally {
            conn?.disconnect()
        }
        if (status >= 500) throw ServerException("服务器异常($status)")
        if (status >= 400) throw ClientException(status, "请求失败($status)")
        val envelope: JsonObject = try {
            JsonParser.parseString(body ?: "").asJsonObject
        } catch (e: Exception) {
            throw ServerException("服务器异常($status)")
        }
        val code = envelope.get("code")?.takeUnless { it.isJsonNull }?.asInt ?: throw ServerException("服务器异常($status)")
        if (code != 0) {
            throw ClientException(code, envelope.get("message")?.takeUnless { it.isJsonNull }?.asString)
        }
        return envelope.get("data")?.takeUnless { it.isJsonNull }?.toString()
    }

    /** [post], with `data` read as [type]; missing or unreadable data → ServerException. */
    fun <T> post(path: String, params: Map<String, Any?>, type: Class<T>): T =
        post(path, params)?.let { GsonHelper.toEntity(it, type) } ?: throw ServerException("服务器数据异常")
}
