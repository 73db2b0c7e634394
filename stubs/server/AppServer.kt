// Stand-in for the app's server: a small in-memory HTTP server (JDK HttpServer on 127.0.0.1, a free port) that
// answers the POST paths of NetUrl the app calls, each with the envelope {code, message, data} as JSON.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.talvano.zxdfd.entity.AdConf
import com.talvano.zxdfd.entity.CommonConfig
import com.talvano.zxdfd.entity.RewardResult
import com.talvano.zxdfd.entity.User
import com.velvidex.base.business.base.net.request.NetUrl
import signing.SignHelper
import java.net.InetSocketAddress
import java.util.UUID

class AppServer private constructor(private val http: HttpServer) {
    /** Base URL to give the app as the system property `zxdfd.server`. */
    val url: String = "http://127.0.0.1:${http.address.port}"

    /** The config answered on NetUrl.COMMON; a test may replace it. */
    @Volatile
    var config = CommonConfig(
        qqGroup = "123456789", review = false, latestVersionCode = 1370,
        latestVersionName = "1.3.7", downloadUrl = "$url/download/app.apk", adConf = AdConf("100")
    )

    private val gson = Gson()
    private val users = LinkedHashMap<String, User>()      // by token
    private val devices = HashMap<String, String>()         // deviceId → token
    private var registered = 0

    private class Envelope(val code: Int, val message: String, val data: Any? = null)

    private fun ok(data: Any?) = Envelope(0, "success", data)
    private fun expired() = Envelope(401, "登录已过期")

    /** The answer for [path], or null when the path is unknown. */
    private fun handle(path: String, p: Map<String, Any?>, token: String?): Envelope? = synchronized(this) {
        val user = token?.let { users[it] }
        when (path) {
            NetUrl.COMMON -> ok(config)
            NetUrl.USER_REGISTER -> {
                val device = p["deviceId"]?.toString().orEmpty()
                ok(devices[device]?.let { users[it] } ?: register(device))
            }
            NetUrl.G5_LOOK_VIDEO -> {
                val ecpm = SignHelper.verify(p["sign"]?.toString().orEmpty())
                when {
                    user == null -> expired()
                    ecpm == null -> Envelope(1, "签名错误")
                    else -> {
                        val reward = maxOf(1, ecpm / 10)
                        val updated = user.copy(gold = user.gold + reward)
                        users[updated.token] = updated
                        ok(RewardResult(reward, updated.gold))
                    }
                }
            }
            NetUrl.UNREGISTER_ACCOUNT -> if (user == null) expired() else {
                users.remove(user.token)
                devices.values.remove(user.token)
                ok(null)
            }
            FILL_INVITE_CODE ->
                if (users.values.any { it.inviteCode == p["code"] }) ok(null) else Envelope(1, "邀请码不存在")
            else -> null
        }
    }

    private fun register(device: String): User {
        val n = ++registered
        val code = generateSequence { (1..6).map { CODE_CHARS.random() }.joinToString("") }
            .first { c -> users.values.none { it.inviteCode == c } }
        val user = User(
            userId = (10000 + n).toString(), nickName = "用户$n", photoUrl = "$url/avatar/$n.png",
            inviteCode = code, token = UUID.randomUUID().toString().replace("-", ""), gold = 0
        )
        users[user.token] = user
        devices[device] = user.token
        return user
    }

    private fun serve(ex: HttpExchange) {
        try {
            val body = String(ex.requestBody.readBytes(), Charsets.UTF_8)
            @Suppress("UNCHECKED_CAST")
            val params = runCatching { gson.fromJson(body, Map::class.java) as Map<String, Any?>? }.getOrNull() ?: emptyMap()
            val answer = handle(ex.requestURI.path, params, ex.requestHeaders.getFirst("token"))
            if (answer == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
                ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
        } finally {
            ex.close()
        }
    }

    fun stop() = http.stop(0)

    companion object {
        private const val FILL_INVITE_CODE = "/bp/user/fillInviteCode"
        private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

        fun start(): AppServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = AppServer(http)
            http.createContext("/") { server.serve(it) }
            http.start()
            return server
        }
    }
}
