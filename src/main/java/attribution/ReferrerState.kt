package attribution

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/** The install-attribution state saved between launches. */
object ReferrerState {
    var application: Application? = null
    var buFlag: Int = -1
    var referrer: String = ""
    var metaReferrer: String = ""
    var campaign: String = ""

    /** Sends what the install-referrer lookup finds to the Flutter side. */
    val sender: AttrsSender get() = AttrsSender

    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_attribution", Context.MODE_PRIVATE)

    /** Reads the saved campaign, if any. */
    fun checkAttrs(context: Context) {
        campaign = prefs(context).getString("fl_campaign", "") ?: ""
    }

    /** The saved install-source flag; -1 before one is known. */
    fun installFlag(): Int = buFlag
}
