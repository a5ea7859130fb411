/*
 * Finds the activities that can handle an empty mailto: send intent and turns each one into an
 * AppInfo.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.appinfo.AppInfo

class EmailAppListCollector(
    private val context:Context
) {

    fun collect(): List<AppInfo> {
        val emailSendIntent = Intent(Intent.ACTION_SENDTO)
        emailSendIntent.data = Uri.parse("mailto:")
        emailSendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
        emailSendIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        emailSendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        emailSendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        emailSendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        emailSendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val appContext = context.applicationContext
        val packageManager = appContext.packageManager
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity could launch with this intent. Every match becomes one AppInfo, with no
        // de-duplication, so an app with two mail activities appears twice.
        val matchingActivities = packageManager.queryIntentActivities(emailSendIntent, PackageManager.MATCH_DEFAULT_ONLY)
        return matchingActivities.map { AppInfo.AppInfoFactory.fromResolveInfo(packageManager,it) }
    }

}
