package tracker

import android.util.Log

/** Page-view and click events, written to the log under the tag "EventTracker". */
object EventTracker {
    private const val TAG = "EventTracker"

    fun trackPageView(page: String) {
        Log.i(TAG, "page: $page")
    }

    fun trackClick(page: String, element: String) {
        Log.i(TAG, "click: $page/$element")
    }
}
