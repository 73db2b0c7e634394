package adlistener

/** Told when a reward video has been watched to the end. */
open class VideoAdListener {
    open fun videoComplete(ecpm: Int, sdkVersion: String, adId: Int, hitId: String?) {}
}
