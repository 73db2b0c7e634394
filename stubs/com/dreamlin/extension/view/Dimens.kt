// Stand-in for the dreamlin base library (the real one is not served): dp conversion.
package com.dreamlin.extension.view

import com.dreamlin.base.AppHolder

fun Int.dpToPx(): Float = this * AppHolder.app().resources.displayMetrics.density
