package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.talvano.zxdfd.application.App

object ClipboardHelper {
    /** Puts [text] (empty for null) on the system clipboard as plain text. */
    fun copyText(text: String?) {
        val cm = App.instance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText("text", text.orEmpty()))
    }
}
