/*
 * Saves the activity's result video to the gallery and reports the outcome on the main thread. A
 * non-empty returned path gives a success toast, display events and the onComplete call. A null or
 * empty path, or an exception, gives a failure toast. Either way the progress view is hidden and
 * isReady is set. The finally block clears isRunning even when the coroutine is cancelled.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import app.share.ShareUtil
import app.ui.util.ToastHelper

suspend fun BaseAiVideoResultActivity.saveResult(onComplete: (() -> Unit)?) {
	try {
		try {
			val src = File(resultPath)
			// The copy runs on the caller's dispatcher; only the UI updates below switch to Main.
			downloadPath = ShareUtil.saveVideoToGallery(
				applicationContext,
				src,
				"AI Photo Enhancer"
			)
			withContext(Dispatchers.Main) {
				isReady = true
				progressAnimation?.visibility = android.view.View.GONE
				if (!downloadPath.isNullOrEmpty()) {
					ToastHelper.showIconToast(
						this@saveResult,
						this@saveResult.getString(R.string.J2P_res_ui_j2c4_save_successfully_8aOJ),
						R.drawable.ic_save_toast
					)
					EventLogger.logEvent("display", "display_save_aivideo", AnalyticsLogger.NONE)
					// The per-video event is only sent for a set id, e.g. videoId "abc" logs
					// display_save_abc.
					if (videoId.isNotEmpty()) {
						EventLogger.logEvent(
							"display",
							"display_save_$videoId",
							AnalyticsLogger.NONE
						)
					}
					onComplete?.invoke()
				} else {
					ToastHelper.showTextToast(
						this@saveResult,
						this@saveResult.getString(R.string.R_res_ui_toast_saveFail)
					)
				}
			}
		} catch (e: Exception) {
			withContext(Dispatchers.Main) {
				isReady = true
				progressAnimation?.visibility = android.view.View.GONE
				ToastHelper.showTextToast(
					this@saveResult,
					this@saveResult.getString(R.string.R_res_ui_toast_saveFail)
				)
			}
			// The error is logged after the failure UI has been shown.
			ErrorLogger.logError("avrasr", e)
		}
	} finally {
		isRunning = false
	}
}
