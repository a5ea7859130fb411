package app.ui.action

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import analytics.FirebaseUtil
import events.DefaultEventCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import media.MediaUtils
import toast.ToastUtils

/**
 * Saves the result video to the gallery and reports the outcome on the main thread; isRunning is
 * always cleared, even on failure or cancellation.
 */
suspend fun BaseAiVideoResultActivity.saveResult(onComplete: (() -> Unit)?) {
	try {
		try {
			val src = File(resultPath)
			// An empty or null saved path counts as failure rather than an exception.
			savedPath = MediaUtils.saveVideoToGallery(
				applicationContext,
				src,
				"AI Photo Enhancer"
			)
			withContext(Dispatchers.Main) {
				isReady = true
				progressAnimation?.dismissDialog()
				if (!savedPath.isNullOrEmpty()) {
					ToastUtils.showDefaultIconToast(
						this@saveResult,
						this@saveResult.getString(R.string.J2P_res_ui_j2c4_save_successfully_8aOJ),
						R.drawable.ic_save_toast
					)
					FirebaseUtil.logEvent("display", "display_save_aivideo", DefaultEventCallback)
					// The per-video event is logged only when an id exists, so no event name ends
					// in an empty suffix.
					if (videoId.isNotEmpty()) {
						FirebaseUtil.logEvent(
							"display",
							"display_save_$videoId",
							DefaultEventCallback
						)
					}
					// Runs only after a save that returned a path.
					onComplete?.invoke()
				} else {
					ToastUtils.showTextToast(
						this@saveResult,
						this@saveResult.getString(R.string.R_res_ui_toast_saveFail)
					)
				}
			}
		} catch (e: Exception) {
			// A thrown error gets the same readiness reset and dialog dismissal as the empty-path
			// case, so the progress dialog never stays open.
			withContext(Dispatchers.Main) {
				isReady = true
				progressAnimation?.dismissDialog()
				ToastUtils.showTextToast(
					this@saveResult,
					this@saveResult.getString(R.string.R_res_ui_toast_saveFail)
				)
			}
			ErrorLogger.logError("avrasr", e)
		}
	} finally {
		isRunning = false
	}
}
