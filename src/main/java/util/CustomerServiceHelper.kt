/*
 * Builds a QQ chat link from BaseApp.appInfo.keFuId() and starts an ACTION_VIEW activity for it.
 * If no installed app handles the link, it shows a toast instead of crashing.
 */
package util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dreamlin.base.ui.NoBindActivity
import com.dreamlin.utils.Toast
import com.velvidex.base.business.base.BaseApp

/** Opens a QQ chat with the app's customer-service account. */
object CustomerServiceHelper {
    fun open(activity: NoBindActivity) {
        val uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${BaseApp.appInfo.keFuId()}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.show("请先安装QQ")
        }
    }
}
