package attribution

import android.content.Context

/** Keeps the install referrer read from the Play install-referrer service. */
object InstallReferrerUtil {
    /** The install-source flag saved for this install; -1 before one is known. */
    fun installFrom(): Int = ReferrerState.installFlag()

    /** Saves [referrerUrl] as this install's referrer and adds it to the attribution params. */
    fun handleReferrer(context: Context, referrerUrl: String) {
        ReferrerState.referrer = referrerUrl
        ReferrerState.prefs(context).edit().putString("fl_referrer", referrerUrl).apply()
        ReferrerParams.putReferrer(referrerUrl, ReferrerState.metaReferrer)
    }
}
