/*
 * Builds and launches Android share intents for files and images, and saves images and videos into
 * public media storage. startShareChooser picks ACTION_SEND for exactly one URI and
 * ACTION_SEND_MULTIPLE otherwise. It asks isShareAppAvailable whether the target app is in the
 * list from EmailAppListCollector, and that answer decides whether the share text goes in
 * EXTRA_TEXT or EXTRA_SUBJECT. The save functions run their jobs on Dispatchers.IO, and a video
 * save is followed by a media scan of the path it returns.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import app.appinfo.AppInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareUtil {
    /**
     * Returns true only when appInfo matches a collected entry on both package and launcher name.
     * A null appInfo returns before any collection starts. The collection runs on Dispatchers.IO
     * and is repeated on every call, with no caching.
     */
    suspend fun isShareAppAvailable(context: Context, appInfo: AppInfo?): Boolean {
        if (appInfo == null) return false

        val appList = withContext(Dispatchers.IO) {
            EmailAppListCollector(context).collect()
        }
        appList.forEach {
            if (appInfo.appPackage == it.appPackage && appInfo.appLauncherName == it.appLauncherName) {
                return true
            }
        }
        return false
    }

    /** [isShareAppAvailable] under the name the share continuation uses; with no context nothing is. */
    suspend fun isShareToEmail(context: Context?, appInfo: AppInfo?): Boolean =
        context != null && isShareAppAvailable(context, appInfo)

    suspend fun startShareChooser(
        context: Context, files: ArrayList<File>, uris: ArrayList<Uri?>,
        shareContent: String?, appInfo: AppInfo?, mimeType: String
    ) {
        val sendIntent = Intent()
        // Zero URIs also take this branch, because only a size of exactly one selects the single
        // send.
        if (uris.size != 1) {
            //multi image
            sendIntent.action = Intent.ACTION_SEND_MULTIPLE
            sendIntent.type = "*/*"
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // Share text is added only for a target found in the collected list. Any other target
            // in the multi-share case gets no text at all.
            if (!shareContent.isNullOrEmpty()) {
                if (isShareAppAvailable(context, appInfo)) {
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "\n\n\n\n\n————————————————————\n$shareContent"
                    )
                }
            }
        } else {
            //single image
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = mimeType
            // The single branch relies on uris and files each having a first element.
            sendIntent.putExtra(Intent.EXTRA_STREAM, uris.first())
            if (shareContent.isNullOrEmpty()) {
                // With no share content, the first file's name becomes the subject, so files
                // [a.jpg] gives the subject "a.jpg".
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, files.first().name)
            } else {
                if (isShareAppAvailable(context, appInfo)) {
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "\n\n\n\n\n————————————————————\n$shareContent"
                    )
                } else {
                    // A target not found in the collected list gets the content as the subject
                    // instead of the body.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent)
                }
            }
        }

        // Lets the receiving app read the content URIs in EXTRA_STREAM. NEW_TASK is required
        // because startActivity may be called on a non-Activity context.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (appInfo != null) {
            // A non-empty launcher name pins one exact component, while an empty one only
            // restricts the intent to the package.
            if (appInfo.appLauncherName.isNotEmpty()) {
                sendIntent.setClassName(appInfo.appPackage, appInfo.appLauncherName)
            } else {
                var packageName = appInfo.appPackage
                sendIntent.setPackage(packageName)
            }
        }

        val title = "Share"
        val shareChooser = Intent.createChooser(sendIntent, title)
        context.startActivity(shareChooser)
    }

    suspend fun shareFiles(context: Context, files: ArrayList<File>, uris: ArrayList<Uri?>, shareContent: String?, appInfo: AppInfo?) =
        shareImages(context, files, uris, shareContent, appInfo)

    suspend fun shareImages(
        context: Context,
        files: ArrayList<File>,
        uris: ArrayList<Uri?>,
        shareContent: String?,
        appInfo: AppInfo?,
    ) {
        startShareChooser(context, files, uris, shareContent, appInfo, "image/*")
    }

    suspend fun saveImageToGallery(
        context: Context,
        file: File,
        shareContent: String?,
    ): Uri? {
        // A job result starting with "content:" is parsed as a content URI, any other string is
        // wrapped as a file URI, and null stays null.
        val result1: Uri? = withContext(Dispatchers.IO) {
            SavePicToGalleryJob(context, file, shareContent ?: "").execute()
                ?.let { if (it.startsWith("content:")) Uri.parse(it) else Uri.fromFile(File(it)) }
        }
        return result1
    }

    suspend fun saveVideoToGallery(
        context: Context, inputFile: File, shareContent: String?
    ): String? {
        val result = withContext(Dispatchers.IO) {
            SaveToPublicDirectoryJob(
                inputFile, context,
                inputFile.name, "video/*",
                Environment.DIRECTORY_MOVIES, shareContent ?: ""
            ).execute()
        }
        // The media scan runs only when the save returned a path, and only after the save has
        // finished.
        if (result != null) {
            val paths = arrayListOf(result)
            withContext(Dispatchers.IO) {
                MediaScanJob(context, paths).execute()
            }
        }
        return result
    }
}
