/*
 * Opens the user's mail app with a prefilled message to one recipient, and shows a long toast
 * instead when no app can take the mail.
 */
package mail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Writes a mail to the support address through the user's mail app. */
object EmailHelper {
    @JvmStatic
    fun sendEmail(activity: Activity, to: String, subject: String, body: String?, requestCode: Int) {
        // With ACTION_SENDTO, the "mailto:" data lets only mail apps answer the intent; the
        // recipient goes in EXTRA_EMAIL as a one-element array, not in the uri.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "No mail app is installed.", Toast.LENGTH_LONG).show()
        }
    }
}
