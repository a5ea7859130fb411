package update

import adconfig.AdConfigStore
import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * The entrance screen's update prompt (from the stored "updateinfoCode"): update opens the store
 * link and records the offered version, so it is not offered again; "later" bumps
 * update_later_count, which the entrance screen counts on to offer it once more (at 6) and then
 * no more (7).
 */
object UpdateDialogHelper {
    @JvmStatic
    fun show(activity: Activity, uri: String, title: String, info: String, updateVer: Int) {
        val prefs = AdConfigStore.prefs(activity)
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(info)
            .setPositiveButton(R.string.update_dialog_update) { _, _ ->
                prefs.edit().putInt("update_version", updateVer).apply()
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            .setNegativeButton(R.string.update_dialog_later) { _, _ ->
                prefs.edit().putInt("update_later_count", prefs.getInt("update_later_count", 0) + 1).apply()
            }
            .show()
    }
}
