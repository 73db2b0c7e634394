// Stand-in for the dreamlin base library (the real one is not served): Context.toast.
package com.dreamlin.extension

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.dreamlin.utils.ThreadUtils

fun Context.toast(@StringRes resId: Int) = ThreadUtils.onMain { Toast.makeText(this, resId, Toast.LENGTH_SHORT).show() }
