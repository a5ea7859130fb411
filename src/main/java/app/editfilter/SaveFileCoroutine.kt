/*
 * Saves the edited photo, copies it into the device gallery and then closes the editor. run writes
 * the editor output to a timestamped path. On a SuccessResult it switches to the IO dispatcher to
 * store the file in the gallery. That step then switches to Main to show a success toast with the
 * gallery path, start an event job, wait two seconds and finish. The nested classes run strictly
 * in that order because each withContext suspends until its block returns.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.analytics.EventLogger
import app.analytics.NswEventJob
import base.AppContext
import app.photo.files.ImageFileUtils
import app.share.ShareUtil
import app.ui.util.ToastHelper
import editor.action.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil

class SaveFileCoroutine(private val activity: PhotoEditActivity) {

    suspend fun run(scope: CoroutineScope) {
        try {
            // Stops early if the scope is cancelled or no output path is set, and in both cases
            // the activity stays open.
            if (!scope.isActive) return
            if (activity.outputPath.isEmpty()) return
            val outputFile = ImageFileUtils.getTimestampedPath(activity, activity.outputPath)
            val result = activity.photoEditor.saveAsFile(outputFile, null)

            if (result is SuccessResult) {
                try {
                    // Without an app context, run returns here, so neither a toast nor finish
                    // happens.
                    val appContext = AppContext.instance ?: return
                    withContext(Dispatchers.IO) {
                        SaveToGalleryCoroutine(appContext, result, activity).run()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.showDefaultIconToast(activity, "save fail")
                }
            } else {
                ToastHelper.showDefaultIconToast(activity, "save fail")
            }
            // On the success path, this runs only after the gallery step, including its two-second
            // delay, has returned or thrown.
            activity.finish()
        } catch (e: Throwable) {
            LogUtil.logError("peasf", e)
        }
    }

    class SaveToGalleryCoroutine(
        private val appContext: AppContext,
        private val result: SuccessResult,
        private val activity: PhotoEditActivity
    ) {
        suspend fun run() {
            val path = ShareUtil.saveImageToGallery(appContext, result.file, "AI Photo Enhancer")
            withContext(Dispatchers.Main) { ShowSaveSuccessCoroutine(activity, path).run() }
        }


        class ShowSaveSuccessCoroutine(
            private val activity: PhotoEditActivity,
            private val path: String
        ) {
            suspend fun run() {
                ToastHelper.showDefaultIconToast(activity, "save success : path=$path")
                val analyticsInstance = EventLogger.application
                if (analyticsInstance != null) {
                    GlobalScope.launch(block = NswEventJob(analyticsInstance, "airetouch", null))
                }
                delay(2000)
                activity.finish()
            }
        }
    }
}
