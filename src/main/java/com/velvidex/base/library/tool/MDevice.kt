package com.velvidex.base.library.tool

import android.provider.Settings
import com.velvidex.base.business.base.BaseApp
import java.util.UUID

/**
 * Device ids. getOaid(): no OAID SDK (the device-identifier supplier) is served here; as a
 * stand-in the OAID is a random UUID made once per install and kept in MStore.
 */
object MDevice {
    fun getAndroidId(): String =
        Settings.Secure.getString(BaseApp.app().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getOaid(): String = MStore.getString("key_oaid").ifEmpty {
        UUID.randomUUID().toString().also { MStore.putString("key_oaid", it) }
    }
}
