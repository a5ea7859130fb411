/*
 * Saves a result image to the gallery and then winds down the result screen's loading state. The
 * save runs on the IO dispatcher. When the activity asks for a legal watermark, a stamped copy is
 * written to a new path and saved if that file exists; otherwise the original file is saved, and
 * any throwable yields null. Back in the caller's context, the returned path is stored on the
 * activity and the saving flag is cleared. A null or empty path ends the flow with a failure
 * toast; otherwise analytics are sent, and after fixed delays the save state is reset and the
 * loading view is hidden.
 */
package result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import log.LogLevelPrinter
import app.photo.files.ImageFileUtils
import app.share.ShareUtil
import app.media2.VideoWatermarkUtil
import app.tracking.ServerUrlInitializer
import app.ui.util.ToastHelper
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveToGalleryFlow(
    private val activity: BrareLorResultActivity,
    private val originalPath: String
) {
    suspend fun run() {
        if (LogLevelPrinter.ENABLED) {
            val built = "saveToGallery: originalPath111=$originalPath"
            LogLevelPrinter.printChunked(6, "BrareLorResultActivity", built)
        }
        val downloadPath: String? = withContext(Dispatchers.IO) {
            MediaScanStep(activity, originalPath).run()
        }
        // isSaving is cleared on both success and failure, before the path is checked.
        activity.downloadPath = downloadPath
        activity.isSaving = false
        if (LogLevelPrinter.ENABLED) {
            val built = "saveToGallery: downloadPath=${activity.downloadPath}"
            LogLevelPrinter.printChunked(6, "BrareLorResultActivity", built)
        }
        val downloadTarget = activity.downloadPath
        if (downloadTarget == null || downloadTarget.length == 0) {
            hideLoading()
            ToastHelper.showAlternateIconToast(activity, activity.getString(R.string.download_failed))
            return
        }
        val app = EventLogger.application
        if (app != null) {
            // The event job is fired on GlobalScope, so it is not tied to the activity's lifecycle
            // and is not awaited before the delays below.
            GlobalScope.launch {
                EventLogger.NswEventJob(app, "brarelor").run()
            }
        }
        val app2 = EventLogger.application
        if (app2 != null) {
            ServerUrlInitializer.init(app2, "result_show")
        }
        AnalyticsLogger.logResultShowAll()
        AnalyticsLogger.logDisplay("display_save_brarelor")
        // The total pause is 2.5 seconds: 1.5 s before the save state is reset, then 1 s more
        // before the loading view is hidden.
        delay(1500L)
        activity.updateSaveState(false)
        delay(1000L)
        hideLoading()
    }

    /**
     * If either observed value is null, that part of the cleanup is skipped.
     */
    private fun hideLoading() {
        (activity.loadingView.value as View?)?.setVisibility(View.GONE)
        (activity.loadingAnimation.value as LottieAnimationView?)?.cancelAnimation()
    }

    private class MediaScanStep(
        private val activity: BrareLorResultActivity,
        private val originalPath: String
    ) {
        // Returns the saved gallery path, or null when saving fails
        suspend fun run(): String? {
            if (LogLevelPrinter.ENABLED) {
                val built = "saveToGallery: originalPath222=$originalPath"
                LogLevelPrinter.printChunked(6, "BrareLorResultActivity", built)
            }
            return try {
                if (LogLevelPrinter.ENABLED) {
                    val applyLegalWatermark = activity.shouldApplyLegalWatermark()
                    val built = "saveToGallery: originalPath=$originalPath, applyLegalWatermark=$applyLegalWatermark"
                    LogLevelPrinter.printChunked(6, "BrareLorResultActivity", built)
                }
                // shouldApplyLegalWatermark is called again here, apart from the logging call
                // above, so the decision does not depend on logging being enabled.
                if (activity.shouldApplyLegalWatermark()) {
                    val watermarkPath = ImageFileUtils.createNewImagePath(originalPath)
                    VideoWatermarkUtil.stampBottomRight(
                        activity,
                        originalPath,
                        watermarkPath
                    )
                    if (LogLevelPrinter.ENABLED) {
                        val built = "saveToGallery: waterMarkPath=$watermarkPath"
                        LogLevelPrinter.printChunked(6, "BrareLorResultActivity", built)
                    }
                    // Fall back to the original image if the watermarked copy was not written
                    val finalPath = if (File(watermarkPath).exists()) {
                        watermarkPath
                    } else {
                        originalPath
                    }
                    ShareUtil.saveImageToGallery(
                        activity.getApplicationContext(),
                        File(finalPath),
                        "AI Photo Enhancer"
                    )
                } else {
                    ShareUtil.saveImageToGallery(
                        activity.getApplicationContext(),
                        File(originalPath),
                        "AI Photo Enhancer"
                    )
                }
            } catch (t: Throwable) {
                // Catching Throwable turns any failure, including one from the watermark stamp,
                // into null, which run then reports as a failed download.
                null
            }
        }
    }
}
