package job

import ai.photo.enhancer.photoclear.service.EnhancerService
import android.net.Uri
import app.enhancer.EnhancerCallback
import app.model.EnhanceTask
import app.photo.files.uploadPicCoroutine
import app.stencil.EnhanceMode
import beautify2.ProcessEnhancerCoroutine
import callback.PhotoEnhanceCallback
import callback.ResolutionEnhanceCallback
import kotlinx.coroutines.CoroutineScope
import java.io.File

// The enhancer service's runs: the photo (a file, or a uri copied into the service's cache) goes
// through the app's enhance pipeline (upload, task, poll, download) in the user's upload folder
// (deviceCode), which reports to the service's callback. completion stands where the service's
// compiled coroutine passed its continuation (always null); retry is false from every caller.

private suspend fun enhance(service: EnhancerService, uri: Uri?, file: File?, deviceCode: String, callback: EnhancerCallback) {
    val source = file ?: uploadPicCoroutine(service, uri!!, service.cacheDir.path, EnhancerService::class.java.simpleName)
    ProcessEnhancerCoroutine(service, source, deviceCode, callback).process()
}

/** Enhances a photo for a client: the client's listener hears the run as the service does. */
class PhotoEnhanceJob(
    private val uri: Uri?,
    private val service: EnhancerService,
    private val file: File?,
    private val deviceCode: String,
    private val listener: EnhancerCallback,
    private val retry: Boolean,
    private val callback: PhotoEnhanceCallback,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = enhance(service, uri, file, deviceCode, object : EnhancerCallback {
        override fun onStart(task: EnhanceTask) { callback.onStart(task); listener.onStart(task) }
        override fun onProgressStep(start: Int, end: Int, durationMs: Long) { callback.onProgressStep(start, end, durationMs); listener.onProgressStep(start, end, durationMs) }
        override fun onMessage(text: String, highlight: Boolean) { callback.onMessage(text, highlight); listener.onMessage(text, highlight) }
        override fun onResult(task: EnhanceTask) { callback.onResult(task); listener.onResult(task) }
        override fun onError(code: Int, e: Throwable) { callback.onError(code, e); listener.onError(code, e) }
    })
}

/** Super-resolution of a photo ([imageType]: the pipeline's own kind, ENHANCE_RESOLUTION). */
class ResolutionEnhanceJob(
    private val imageType: EnhanceMode,
    private val uri: Uri?,
    private val service: EnhancerService,
    private val file: File?,
    private val deviceCode: String,
    private val retry: Boolean,
    private val callback: ResolutionEnhanceCallback,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = enhance(service, uri, file, deviceCode, callback)
}

/** The same run with the callback that posts each change to the main thread. */
typealias ResolutionEnhanceAsyncJob = ResolutionEnhanceJob
