package com.talvano.zxdfd.common.repository

import com.talvano.zxdfd.entity.CommonConfig
import com.talvano.zxdfd.entity.User
import com.talvano.zxdfd.helper.RetrofitHelper
import com.velvidex.base.business.base.net.request.NetUrl

private const val FILL_INVITE_CODE = "/bp/user/fillInviteCode"

/** Config and account calls to the app's server (blocking; call off the main thread). */
class MiddleRepository {
    object Share {
        private val repository = MiddleRepository()
        fun getRepository(): MiddleRepository = repository
    }

    fun commonConfig(): CommonConfig = RetrofitHelper.post(NetUrl.COMMON, emptyMap(), CommonConfig::class.java)

    /** Registers (or finds) the user of [deviceId]; the caller stores it. */
    fun register(deviceId: String): User =
        RetrofitHelper.post(NetUrl.USER_REGISTER, mapOf("deviceId" to deviceId), User::class.java)

    fun unregister() {
        RetrofitHelper.post(NetUrl.UNREGISTER_ACCOUNT)
    }

    /** Sends an inviter's code; an unknown code fails with a ClientException. */
    fun fillInviteCode(code: String) {
        RetrofitHelper.post(FILL_INVITE_CODE, mapOf("code" to code))
    }
}
