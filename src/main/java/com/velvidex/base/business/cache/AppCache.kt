package com.velvidex.base.business.cache

import com.talvano.zxdfd.global.GlobalInstance
import com.velvidex.base.library.tool.MStore

/** Shell state, kept in [MStore] so it survives restarts. */
object AppCache {
    object Group {
        /** Group settings: [hotTime] ms in background before a hot splash, [isShowAd] app starts before ads, service id. */
        class Data(val hotTime: Long = 30_000L, val isShowAd: Int = 2, val customerId: String = "")

        var data: Data
            get() = Data(MStore.getLong("key_group_hot_time", 30_000L), MStore.getInt("key_group_is_show_ad", 2),
                MStore.getString("key_group_customer_id", ""))
            set(v) {
                MStore.putLong("key_group_hot_time", v.hotTime)
                MStore.putInt("key_group_is_show_ad", v.isShowAd)
                MStore.putString("key_group_customer_id", v.customerId)
            }
    }

    object User {
        /** The login lives in AccountStore, read through [GlobalInstance]. */
        fun isLogin() = GlobalInstance.isLoggedIn()
    }

    object Lock {
        var lockOne: Boolean
            get() = MStore.getBoolean("key_lock_one")
            set(v) = MStore.putBoolean("key_lock_one", v)
        var lockTwo: Boolean
            get() = MStore.getBoolean("key_lock_two")
            set(v) = MStore.putBoolean("key_lock_two", v)

        fun isLock() = lockOne || lockTwo
    }
}
