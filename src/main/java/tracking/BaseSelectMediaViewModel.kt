package tracking

import android.content.Context
import app.util2.ReferrerUtils

/** Reads the Meta install referrer that the Facebook / Instagram apps keep for an app id. */
object BaseSelectMediaViewModel {
    /** The referrer, or a short status code when none is available, or null on failure without a message. */
    @JvmStatic
    fun resolveReferrer(context: Context, appId: String): String? = ReferrerUtils.getInstallReferrer(context, appId)
}
