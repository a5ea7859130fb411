package app.attribution

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import attribution.AttrsSender
import attribution.ReferrerState

/** The Meta install-referrer side of the saved attribution state (see ReferrerState). */
object ReferrerTracker {
    /** The Meta app id the referrer is asked for: the app's "com.facebook.sdk.ApplicationId" meta-data, or "". */
    val metaKey: String
        get() {
            val app = ReferrerState.application ?: return ""
            return try {
                app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get("com.facebook.sdk.ApplicationId")?.toString() ?: ""
            } catch (e: Exception) {
                ""
            }
        }

    /** The Meta install referrer. */
    var referrer: String
        get() = ReferrerState.metaReferrer
        set(value) { ReferrerState.metaReferrer = value }

    var buFlag: Int
        get() = ReferrerState.buFlag
        set(value) { ReferrerState.buFlag = value }

    /** The install referrer, stored under "ref" in the referrer params. */
    val referrerParamKey: String get() = ReferrerState.referrer

    val sender: Lazy<AttrsSender> = lazyOf(AttrsSender)

    fun editor(context: Context): SharedPreferences.Editor = ReferrerState.prefs(context).edit()
}
