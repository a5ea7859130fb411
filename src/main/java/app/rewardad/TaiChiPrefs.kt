/*
 * Saves one float into the "sp_tai_chi" preferences. The SharedPreferences and its Editor are
 * created on first use and kept in fields that all later calls share.
 */
package app.rewardad

import android.content.Context
import android.content.SharedPreferences

object TaiChiPrefs {
    var prefs: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null

    fun saveTaichiTroas(context: Context, cache: Float) {
        // The editor is created once and reused, so the context only matters on the first call;
        // mode 0 is MODE_PRIVATE.
        if (editor == null) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("sp_tai_chi", 0)
            }
            editor = prefs!!.edit()
        }
        // apply() writes asynchronously, and each call overwrites the previous taichiTroasCache
        // value.
        editor!!.putFloat("taichiTroasCache", cache).apply()
    }
}
