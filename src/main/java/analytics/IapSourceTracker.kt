package analytics

import android.app.Activity

/**
 * Remembers the purchase page and source that the next purchase started from a credits pack dialog
 * is reported under; the opening screen sets them just before it shows the dialog.
 */
object IapSourceTracker {
    var page: Int = 0
        private set
    var source: Int = 0
        private set

    @JvmStatic
    fun track(activity: Activity, page: Int, source: Int) {
        this.page = page
        this.source = source
    }
}
