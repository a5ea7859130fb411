package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.DisplayMetrics

/** The display metrics of a context's resources; the two leading strings are hidden keys. */
object DisplayMetricsHelper {
    @JvmStatic
    fun get(key: String, value: String, context: Context): DisplayMetrics = context.resources.displayMetrics
}
