package com.velvidex.base.debug.page.tabs.info

/** One row of an info page. */
data class InfoData(val key: String, val value: String, val type: Int)
