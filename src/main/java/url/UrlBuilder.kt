package url

import android.net.Uri
import com.velvidex.base.business.base.BaseApp

/** Adds the app's `app` and `channel` query parameters to http(s) links; other links pass unchanged. */
object UrlBuilder {
    fun build(url: String): String {
        if (!url.startsWith("http://", true) && !url.startsWith("https://", true)) return url
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("app", BaseApp.appInfo.product())
            .appendQueryParameter("channel", BaseApp.appInfo.channel())
            .build().toString()
    }
}
