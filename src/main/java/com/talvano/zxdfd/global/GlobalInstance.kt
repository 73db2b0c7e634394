/*
 * App-wide state: the server config lives only in memory, while every user call reads AccountStore
 * anew, so login changes show at once.
 */
package com.talvano.zxdfd.global

import account.AccountStore
import com.talvano.zxdfd.entity.CommonConfig
import com.talvano.zxdfd.entity.User

/** App-wide state: the server's config (in memory) and the logged-in user (from AccountStore). */
object GlobalInstance {
    /**
     * Volatile so that a config set on one thread is seen by reads on others.
     */
    @Volatile
    private var config: CommonConfig? = null

    fun user(): User? = AccountStore.loginInfo()

    /**
     * Logged in means a stored user whose token is non-empty.
     */
    fun isLoggedIn(): Boolean = !user()?.token.isNullOrEmpty()

    fun clearUserInfo() = AccountStore.setLoginInfo(null)

    fun getInviteCode(): String = user()?.inviteCode ?: ""

    fun isReviewMode(): Boolean = config?.review == true

    fun commonConfig(): CommonConfig? = config

    fun setCommonConfig(c: CommonConfig?) {
        config = c
    }

    fun isConfigEmpty(): Boolean = config == null
}
