package signing

import java.math.BigInteger
import java.security.MessageDigest

/** Signatures shared by the app and its server: MD5 over the parts and a salt. */
object SignHelper {
    private const val SALT = "zxdfd-sign-v1"

    private fun md5(text: String): String =
        "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))))

    /** "ecpm:timestamp:md5" — the ecpm of a watched reward video, signed for the server. */
    fun build(ecpm: Int): String {
        val head = "$ecpm:${System.currentTimeMillis()}"
        return "$head:${md5("$head:$SALT")}"
    }

    /** The ecpm carried by a [build] string, or null when it is malformed or its MD5 does not match. */
    fun verify(signed: String): Int? {
        val parts = signed.split(":")
        if (parts.size != 3 || md5("${parts[0]}:${parts[1]}:$SALT") != parts[2]) return null
        return parts[0].toIntOrNull()
    }

    /** MD5 hex of value, reward, [extra] (only when [withExtra]) and the salt, joined by ":". */
    fun sign(value: Int, reward: String, extra: String, withExtra: Boolean): String =
        md5(listOfNotNull(value.toString(), reward, extra.takeIf { withExtra }, SALT).joinToString(":"))
}
