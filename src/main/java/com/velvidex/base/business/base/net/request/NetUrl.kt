/*
 * Holds request path constants for the network layer. Each is a compile-time const string that
 * starts with "/", so call sites can also use them in annotations or when-branches.
 */
package com.velvidex.base.business.base.net.request

object NetUrl {
    
    const val COMMON = "/app/common"

    const val REGISTER_PUSH = "/push/message/saveRegisterId"

    const val BIND_WECHAT = "/bp/user/bindOrLoginByWechat"

    const val USER_REGISTER = "/bp/user/register"

    const val REAL_NAME = "/real/name"

    const val REAL_NAME_AUTH = "/bp-extra-service/cert/match"

    const val G1_LOOK_VIDEO  = "/ad/lookVideo"

    const val G5_LOOK_VIDEO  = "/look/ad/video"

    const val UNREGISTER_ACCOUNT = "/bp/user/cancelUser"

    const val LOCK_ONE = "/sf/mts"

    const val LOCK_TWO = "/sf/kalf"

    const val LOG_CONFIG = "/ay/ac/qr"

}
