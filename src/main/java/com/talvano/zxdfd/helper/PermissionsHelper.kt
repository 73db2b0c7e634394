package com.talvano.zxdfd.helper

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velvidex.base.business.base.BaseApp

object PermissionsHelper {
    private const val REQUEST_CODE = 1001

    /**
     * Asks the top activity for the runtime permissions the app uses and does not hold yet: storage
     * (saving pictures, below Android 10) and notifications (from Android 13).
     */
    fun requestPermissions() {
        val activity = BaseApp.topActivity ?: return
        if (activity.isFinishing) return
        val wanted = buildList {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.POST_NOTIFICATIONS)
        }
        val missing = wanted.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }
}
