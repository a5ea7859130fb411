package app.helper2

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File
import log.LogUtil

/**
 * Launch the system camera via ACTION_IMAGE_CAPTURE.
 *
 * The photo is saved to [savePicFilePath] through a FileProvider [fileProviderAuthority].
 *
 * @param savePicFilePath absolute path where the captured photo will be written
 * @param fileProviderAuthority authority string for FileProvider (e.g. "com.example.fileprovider")
 */
fun launchCameraCapture(
    activity: FragmentActivity,
    savePicFilePath: String,
    fileProviderAuthority: String
) {
    try {
        val cameraFilePath = savePicFilePath

        val file = File(cameraFilePath)
        // The camera app cannot create missing directories, so the parent chain is created first.
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        // Any earlier file at this path is removed so a stale photo is not mistaken for the new
        // capture.
        if (file.exists()) {
            file.delete()
        }

        // Throws if the path is outside the provider's configured roots; the catch below only logs
        // it.
        val uri: Uri = FileProvider.getUriForFile(activity, fileProviderAuthority, file)

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The result arrives in onActivityResult with request code 7934.
        activity.startActivityForResult(
            captureIntent,
            7934
        )
    } catch (t: Throwable) {
        // Errors such as no camera app are logged and swallowed, so the caller gets no result.
        LogUtil.logError("ppusc", t)
    }
}

/** Starts the system camera for a page; the photo goes to the given path through the app's FileProvider. */
class CameraLauncher {
    fun launchCameraCapture(activity: FragmentActivity, savePicFilePath: String, fileProviderAuthority: String) =
        app.helper2.launchCameraCapture(activity, savePicFilePath, fileProviderAuthority)
}
