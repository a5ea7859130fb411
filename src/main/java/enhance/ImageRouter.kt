package enhance

import android.app.Activity
import android.net.Uri
import app.enhancer.EnhancerCallback
import app.model.EnhanceTask
import app.model.EnhancerModel
import app.photo.files.uploadPicCoroutine
import app.prefs2.AppStorage
import beautify2.ProcessEnhancerCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Starts the example process page's runs: the photo (a file, a file path, or a content uri that is
 * copied into the cache first) goes through the app's processing pipeline (upload, task, poll,
 * download: ProcessEnhancerCoroutine) in the user's upload folder, in the page's own scope; the
 * page's listener hears the steps, the errors and the finished record.
 */
object ImageRouter {
    @JvmStatic
    fun processUri(activity: Activity, uri: Uri, kind: Int, flag: Int, listener: EnhanceListener) =
        run(activity, uri, null, listener)

    @JvmStatic
    fun enhanceUri(activity: Activity, file: File?, uri: Uri?, flag: Int, listener: EnhanceListener) =
        run(activity, uri, file, listener)

    @JvmStatic
    fun cartoonizeUri(activity: Activity, file: File?, uri: Uri?, kind: Int, flag: Int, listener: EnhanceListener) =
        run(activity, uri, file, listener)

    /** A style of a photo already run: the record's original picture goes through again. */
    @JvmStatic
    fun cartoonizeItem(activity: Activity, item: EnhancerModel, kind: Int, flag: Int, listener: EnhanceListener) =
        run(activity, null, File(item.originPath), listener)

    private fun run(activity: Activity, uri: Uri?, file: File?, listener: EnhanceListener) {
        val scope = activity as? CoroutineScope ?: MainScope()
        scope.launch(Dispatchers.IO) {
            try {
                val source = file ?: if (uri!!.scheme == null || uri.scheme == "file") File(uri.path!!)
                else uploadPicCoroutine(activity, uri, activity.cacheDir.path, ImageRouter::class.java.simpleName)
                val deviceCode = AppStorage.getInstance(activity).getUuid()
                ProcessEnhancerCoroutine(activity, source, deviceCode, object : EnhancerCallback {
                    override fun onStart(task: EnhanceTask) = listener.onLog("start")
                    override fun onProgressStep(start: Int, end: Int, durationMs: Long) = listener.onStep(start, end, durationMs)
                    override fun onMessage(text: String, highlight: Boolean) = listener.onLog(text)
                    override fun onResult(task: EnhanceTask) = listener.onItemReady(task)
                    override fun onError(code: Int, e: Throwable) = listener.onError(code, e)
                }).process()
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) { listener.onError(-1, e) }
            }
        }
    }
}
