package report

import android.content.Context
import android.util.Log

/** Records that a content page (e.g. the privacy policy) was put in front of the user. */
object ContentTracker {
    @JvmStatic
    fun track(context: Context, url: String, packageName: String) {
        Log.i("ContentTracker", "$packageName shows $url")
    }
}
