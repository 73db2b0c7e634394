package com.talvano.zxdfd.helper.ad.report

import com.talvano.zxdfd.entity.RewardResult
import com.talvano.zxdfd.helper.RetrofitHelper
import com.velvidex.base.business.base.net.request.NetUrl

/** Reports watched reward videos to the server (blocking; call off the main thread). */
class AdRepository {
    object Share {
        private val repository = AdRepository()
        fun instance(): AdRepository = repository
    }

    /** [sign] comes from SignHelper.build(ecpm); [position] is the game's ad position. */
    data class Report(val sign: String, val position: Int)

    fun lookVideo(report: Report): RewardResult = RetrofitHelper.post(
        NetUrl.G5_LOOK_VIDEO, mapOf("sign" to report.sign, "position" to report.position), RewardResult::class.java
    )
}
