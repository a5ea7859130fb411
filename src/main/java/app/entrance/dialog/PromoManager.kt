package app.entrance.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.avatar.repo.RemoteConfig

/** "Refer a friend": shares the app through other installed apps. */
class PromoManager {
    /** The refer dialog on screen, cleared when it is dismissed. */
    var firstDialog: EntranceDialog? = null

    /**
     * On its owner's resume: a refer dialog still on screen is closed once refer entries are
     * switched off.
     */
    fun refresh(activity: Activity) {
        val dialog = firstDialog ?: return
        if (!shouldShowRefer(activity)) {
            dialog.dismiss()
            firstDialog = null
        }
    }

    /** The refer sheet of a page that has no entrance dialog: the system share sheet with the app's store link. */
    fun showSheet(activity: Activity) {
        showFormattedMessage(this, activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)
    }

    companion object {
        /** Share targets by refer type (0..4). */
        private val targets = arrayOf(
            "com.whatsapp",
            "com.facebook.katana",
            "com.instagram.android",
            "com.facebook.orca",
            "org.telegram.messenger",
        )

        /** Refer entries are shown only when the share-link switch is on. */
        @JvmStatic
        fun shouldShowRefer(context: Context): Boolean = RemoteConfig.getInstance().isShareLinkEnabled()

        @JvmStatic
        fun isInstalled(context: Context, type: Int): Boolean {
            val pkg = targets.getOrNull(type) ?: return false
            return try {
                context.packageManager.getPackageInfo(pkg, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /** Opens the system share sheet with the message. */
        @JvmStatic
        fun showFormattedMessage(manager: PromoManager, activity: Activity, message: String) {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
            try {
                activity.startActivity(Intent.createChooser(intent, null))
            } catch (e: ActivityNotFoundException) {
            }
        }

        /** Sends the link to the share target of the given type, or to any app that takes it. */
        @JvmStatic
        fun open(activity: Activity, source: Int, link: String) {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            targets.getOrNull(source)?.takeIf { isInstalled(activity, source) }?.let { intent.setPackage(it) }
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
    }
}
