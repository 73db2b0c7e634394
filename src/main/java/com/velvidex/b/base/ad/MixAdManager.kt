package com.velvidex.b.base.ad

import adsdk.AdSdk

object MixAdManager {
    /** Whether the ad SDK is usable. */
    fun adSdkIsValid_2(): Boolean = AdSdk.valid
}
