package util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.prefs.PhotoPrefRepository

/** App-wide helpers of the upgrade prompt. */
object CommonUtils {
    /** The newest version the store has offered (stored when its upgrade prompt showed); 0 before any. */
    @JvmStatic
    fun getLatestVersion(context: Context): Int = PhotoPrefRepository.getInstance(context).getLatestUpdateVersion()

    /** Opens this app's store page: the Play Store app when present, its web page otherwise. */
    @JvmStatic
    fun launchAppForStore(context: Context) {
        val page = "details?id=${context.packageName}"
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$page")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$page")))
        }
    }
}
