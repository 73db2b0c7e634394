package crashlog

import com.talvano.zxdfd.exceptions.CocosException
import com.tencent.bugly.crashreport.CrashReport

/** Posts a crash reported by the game script to Bugly. */
object CrashLogger {
    fun report(exception: String, msg: String) {
        CrashReport.postCatchedException(CocosException(101, "$exception:$msg"))
    }
}
