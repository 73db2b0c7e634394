/*
 * Fills an ordered map with device, screen and app values for the game. collect() writes the
 * entries in a fixed order, and toMap() returns a copy, so a later collect() does not change maps
 * already handed out.
 */
package deviceinfo

import android.os.Build
import com.talvano.zxdfd.application.App
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MDevice

/** Gathers what the game asks about the device; call [collect] before [toMap]. */
class DeviceInfoCollector {
    /**
     * LinkedHashMap keeps insertion order; calling collect() again overwrites the same keys in
     * place.
     */
    private val info = LinkedHashMap<String, Any>()

    fun collect() {
        val metrics = App.instance().resources.displayMetrics
        // orEmpty turns a null Build field into an empty string, so the map never holds null.
        info["brand"] = Build.BRAND.orEmpty()
        info["model"] = Build.MODEL.orEmpty()
        info["osVersion"] = Build.VERSION.RELEASE.orEmpty()
        info["sdkInt"] = Build.VERSION.SDK_INT
        info["androidId"] = MDevice.getAndroidId()
        info["oaid"] = MDevice.getOaid()
        info["screenWidth"] = metrics.widthPixels
        info["screenHeight"] = metrics.heightPixels
        info["appVersion"] = BaseApp.appInfo.appVersion()
        info["channel"] = BaseApp.appInfo.channel()
    }

    fun toMap(): Map<String, Any> = LinkedHashMap(info)
}
