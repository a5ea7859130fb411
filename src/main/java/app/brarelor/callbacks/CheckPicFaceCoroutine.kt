/*
 * Waits 1.5 seconds, loads the face detector's native library and runs face detection on the image
 * path. It then reports on the main thread whether at least one face was found. Cancellation is
 * rethrown so the coroutine stops normally, while any other failure is logged and reported as
 * false.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.face.detect.FaceDetector
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import log.LogUtil
import app.ui.callbacks.MelvoNorClickAction

class CheckPicFaceCoroutine(
    private val activity: BrareLorActivity,
    private val imagePath: String,
    private val callback: MelvoNorClickAction
) {
    suspend fun run() {
        try {
            delay(1500)
            FaceDetector.getInstance()
            FaceDetector.loadNativeLibrary()
            val face = FaceDetector.getInstance()
                .detectFaces(activity, imagePath)
            val boo = !face.isNullOrEmpty()
            withContext(Dispatchers.Main) {
                callback.invoke(boo)
            }

        } catch (e: CancellationException) {
            throw e

        } catch (e: Throwable) {
            LogUtil.logError("aecpf", e)
            withContext(Dispatchers.Main) {
                callback.invoke(false)
            }

        }
    }
}
