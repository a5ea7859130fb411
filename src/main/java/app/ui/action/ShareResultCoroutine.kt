/*
 * Opens a share chooser for one result video file and its URI with a video MIME type. A null uri
 * fails at the !! and, like any other failure, is logged and clears isSharing.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import android.net.Uri
import java.io.File
import logging.ErrorLogger
import app.share.ShareUtil as MediaUtils

suspend fun BaseAiVideoResultActivity.shareResult(
	path: File,
	uri: Uri?
) {
	try {
		MediaUtils.startShareChooser(
			this@shareResult,
			arrayListOf(path),
			arrayListOf(uri!!),
			getString(
				R.string.J2P_res_ui_j2c1_share_reward_kZXa, "https://share.example/app"
			),
			null,
			"video/*"
		)
	} catch (ignore: Throwable) {
		ErrorLogger.logError("avrasr", ignore)
		isSharing = false
	}
}
