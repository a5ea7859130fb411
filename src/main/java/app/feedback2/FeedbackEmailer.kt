package app.feedback2

import ai.photo.enhancer.photoclear.R

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.util.Properties
import java.util.TimeZone
import log.LogFileHelper
import log.LogUtil
import net.lingala.zip4j.ZipFile as ZipWriter
import net.lingala.zip4j.model.ZipParameters as ArchiveOptions
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod

object FeedbackEmailer {
    fun createShareIntent(to: String, subject: String?, body: String?, fileAttachments: ArrayList<Uri>): Intent {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.setType("application/octet-stream")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        if (!fileAttachments.isEmpty()) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileAttachments)
        return intent
    }

    fun getCrashLogFile(ctx: Activity) = File(getCrashDirectory(ctx) + "/crash.log")
    fun getCrashZipFile(ctx: Activity) = File(getCrashDirectory(ctx) + "/crash.zip")

    fun getCrashDirectory(context: Activity): String {
        var dir = File(context.applicationContext.cacheDir.absolutePath + "/crash/")
        if (!dir.exists()) dir.mkdirs()
        dir = File(dir.absolutePath + "/zip/")
        if (!dir.exists()) try {
            dir.mkdirs()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dir.absolutePath
    }

    fun sendFeedbackEmail(
        context: Activity, email: String, content: String,
        fileAttachments: ArrayList<Uri>? = null, includeCLog: Boolean = false
    ) {
        val feedbackTitle = ""
        try {
            if (getCrashZipFile(context).exists()) getCrashZipFile(context).delete()
            if (getCrashLogFile(context).exists()) getCrashLogFile(context).delete()
        } catch (ee: Exception) {
            LogUtil.logError("fuzf", ee)
        }
        try {
            val archiveOptions = ArchiveOptions()
            archiveOptions.isEncryptFiles = true
            archiveOptions.encryptionMethod = EncryptionMethod.AES
            archiveOptions.aesKeyStrength = AesKeyStrength.getAesKeyStrengthFromRawCode(3)
            val internalTempDir = listOf(LogFileHelper.crashLogFile(context))
            val z = ZipWriter(getCrashZipFile(context), "enhancer".toCharArray())
            z.addFiles(internalTempDir, archiveOptions)
            val crashzipFilePath = getCrashZipFile(context).absolutePath
            val crashlogFilePath = getCrashLogFile(context).absolutePath
            // The encrypted archive takes the place of the crash log file.
            File(crashzipFilePath).renameTo(File(crashlogFilePath))
            File(crashlogFilePath)
        } catch (ex: Exception) {
            LogUtil.logError("fuzf1", ex)
        }

        val s = StringBuilder(content).append("\n\n\n")
        val versionName = "" + try {
            val prop: Properties = Properties()
            context.assets.open("config.properties").use { prop.load(it) }
            if (prop.containsKey("version")) {
                val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                "v${pInfo.versionName}${prop.getProperty("version")}"
            } else ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }

        s.append("(App $versionName")
        s.append(", Model " + Build.BRAND + " " + Build.MODEL)
        s.append(", OS v" + Build.VERSION.RELEASE)
        s.append(", Screen ")
        s.append(
            context.resources.displayMetrics.widthPixels.toString() + "x"
                    + context.resources.displayMetrics.heightPixels.toString()
        )
        s.append(", ")
        val c = context.resources.configuration
        val lang = c.locales[0]
        s.append(lang.language + "_" + lang.country)
        s.append(", ")
        s.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
        if (includeCLog) s.append(", crash")
        s.append(")")
        try {
            var subj = feedbackTitle
            if (feedbackTitle.isEmpty()) subj = context.getString(
                R.string.shared_set_actions_send_email_request_subject,
                context.getString(R.string.app_name)
            )
            val atts = ArrayList<Uri>()
            if (fileAttachments != null) for (uri in fileAttachments) atts.add(uri)
            val f = getCrashLogFile(context)
            if (f.exists() && f.length() > 0) atts.add(
                FileProvider.getUriForFile(
                    context,
                    context.application.packageName + ".provider", f
                )
            )
            val sem = createShareIntent(email, subj, s.toString(), atts)
            // Prefer Gmail, then the stock e-mail app, when installed.
            var p: PackageInfo? = null
            try {
                p = context.packageManager.getPackageInfo("com.google.android.gm", PackageManager.GET_UNINSTALLED_PACKAGES)
            } catch (e: Throwable) {
            }
            if (p != null) {
                sem.setPackage("com.google.android.gm")
            } else {
                p = null
                try {
                    p = context.packageManager.getPackageInfo("com.android.email", PackageManager.GET_UNINSTALLED_PACKAGES)
                } catch (e: Throwable) {
                }
                if (p != null) {
                    sem.setPackage("com.android.email")
                }
            }
            try {
                context.startActivityForResult(sem, 651)
            } catch (ae: Throwable) {
                ae.printStackTrace()
                context.startActivityForResult(createShareIntent(email, subj, s.toString(), atts), 651)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
