// Stand-in for the dreamlin base library (the real one is not served): application lookup.
package com.dreamlin.base

import android.app.Application

/** The running Application, looked up per call (never cached). */
object AppHolder {
    fun app(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
