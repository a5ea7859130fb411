/*
 * Suspending step that prepares an output location for a new video and then opens the system video
 * recorder. The loader runs on the IO dispatcher. Its result is stored on the fragment's view
 * model, skipped if that is null, and its URI in ImageFileUtils.sourceUri, all before the intent
 * is sent under request code 7935.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import app.photo.files.ImageFileUtils
import app.photo.files.RandomVideoUriLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import log.LogUtil

class StartCameraCoroutine(
    private val activity: FragmentActivity,
    private val fragment: SelectPhotoBaseFragment<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val uri: Uri? = withContext(Dispatchers.IO) {
            RandomVideoUriLoader(activity).load()
        }.also {
            fragment.viewModel?.videoData = it
            ImageFileUtils.sourceUri = it.uri
        }.uri
        // Launch the system video recorder; failures are only logged
        try {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // With a null URI no output extra is added, so the recorder picks its own location.
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }
            activity.startActivityForResult(intent, 7935)
        } catch (e: Throwable) {
            LogUtil.logError("ppusc", e)
        }
    }
}
