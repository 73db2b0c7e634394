package com.talvano.zxdfd.entity

/** State of the game's sound, handed to the game as JSON. */
data class GameVoice(val isOpen: Boolean)

/** The logged-in user as the server returns it from register. */
data class User(
    val userId: String = "",
    val nickName: String = "",
    val photoUrl: String = "",
    val inviteCode: String = "",
    val token: String = "",
    val gold: Int = 0
)

data class AdConf(val rewardVideo: String? = null)

/** The app's common config; Gson fills the private [adConf] field, read through [adConf]. */
class CommonConfig(
    val qqGroup: String = "",
    val review: Boolean = false,
    val latestVersionCode: Int = 0,
    val latestVersionName: String = "",
    val downloadUrl: String = "",
    private val adConf: AdConf? = null
) {
    fun adConf(): AdConf? = adConf
}

/** The server's answer to a watched reward video. */
data class RewardResult(val reward: Int = 0, val gold: Int = 0)

/** What the game gets back after a reward video. */
data class ResultCall(val status: String, val reward: Int = 0, val gold: Int = 0, val ecpm: Int)
