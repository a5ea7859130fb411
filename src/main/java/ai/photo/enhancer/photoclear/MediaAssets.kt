package ai.photo.enhancer.photoclear

import app.analytics.BaseAnalyticsHelper
import java.io.File

/**
 * The paywalls' video files, kept in the app's files under "iap_video". A page plays its video
 * only when the file is there; otherwise it shows its still image.
 */
object MediaAssets {
    /** Whether paywalls play videos (the app's context is set). */
    val videoEnabled: Boolean get() = BaseAnalyticsHelper.application != null

    /** The path of the video [name], or null when it is not on the device. */
    fun getFilePath(name: String): String? {
        val context = BaseAnalyticsHelper.application ?: return null
        val file = File(File(context.filesDir, "iap_video"), name)
        return if (file.isFile) file.path else null
    }
}
