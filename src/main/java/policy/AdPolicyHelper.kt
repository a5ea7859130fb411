package policy

import ai.photo.enhancer.photoclear.AdPolicy
import android.content.Context

/**
 * Counts the full-screen ads opened and closed around the ad SDK (each onAdShown is paired with an
 * onAdClosed), and answers whether ads are restricted for this user.
 */
class AdPolicyHelper private constructor() {
    @Volatile
    var openCount: Int = 0
        private set

    fun onAdShown(context: Context?) {
        openCount++
    }

    fun onAdClosed(context: Context?) {
        if (openCount > 0) openCount--
    }

    companion object {
        private val INSTANCE = AdPolicyHelper()

        @JvmStatic
        fun instance(): AdPolicyHelper = INSTANCE

        @JvmStatic
        fun isRestricted(context: Context): Boolean = AdPolicy.isRestricted(context)
    }
}
