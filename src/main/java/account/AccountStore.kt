package account

import android.content.Context
import com.dreamlin.data_core.helper.GsonHelper
import com.talvano.zxdfd.application.App
import com.talvano.zxdfd.entity.User

/** The logged-in user, kept as JSON in the SharedPreferences "account". */
object AccountStore {
    private const val KEY = "loginInfo"

    private fun prefs() = App.instance().getSharedPreferences("account", Context.MODE_PRIVATE)

    /** Stores [info], or forgets the user when null. Written at once: unregister ends the process next. */
    fun setLoginInfo(info: User?) {
        val editor = prefs().edit()
        if (info == null) editor.remove(KEY) else editor.putString(KEY, GsonHelper.toJson(info))
        editor.commit()
    }

    fun loginInfo(): User? = prefs().getString(KEY, null)?.let { GsonHelper.toEntity(it, User::class.java) }
}
