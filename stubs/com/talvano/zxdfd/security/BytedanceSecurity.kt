// Stand-in for the Bytedance security/risk-control SDK (not served): keeps each report and logs it.
package com.talvano.zxdfd.security

import android.util.Log

object BytedanceSecurity {
    data class Record(val type: String, val a: Int, val hitId: String? = null, val b: Int? = null)

    val records = mutableListOf<Record>()

    fun reportReward(type: String, a: Int, hitId: String?, b: Int) = add(Record(type, a, hitId, b))

    fun report(type: String, a: Int) = add(Record(type, a))

    private fun add(r: Record) {
        records += r
        Log.d("BytedanceSecurity", r.toString())
    }
}
