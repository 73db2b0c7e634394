// Stand-in for the dreamlin base library (the real one is not served): short toast.
package com.dreamlin.utils

import com.dreamlin.base.AppHolder

object Toast {
    /** Shows [msg] as a short toast, on the main thread. */
    fun show(msg: String?) = ThreadUtils.onMain {
        android.widget.Toast.makeText(AppHolder.app(), msg, android.widget.Toast.LENGTH_SHORT).show()
    }
}
