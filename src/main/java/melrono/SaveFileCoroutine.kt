/*
 * Saves the crop editor's image to a new unique file in a directory chosen by edit type, sets a
 * result code from the outcome and finishes the activity. If the scope is no longer active it
 * returns without saving or finishing. Any throwable is logged under pcasf instead of being
 * propagated.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import app.album.ui.isBeautify
import app.album.ui.isColorize
import app.album.ui.isNormalType
import app.album.ui.isSecondOfPair
import app.photo.files.ImageFileUtils
import editor.action.BitmapStepProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import log.LogUtil

object SaveFileCoroutine {

    suspend fun run(scope: CoroutineScope, activity: PhotoCropActivity) {
        try {
            if (!scope.isActive) return

            // Normal and second-of-pair types use the result directory, as does any unmatched
            // type; beautify and colorize each get their own directory.
            val rootDir = if (activity.getEditType().isNormalType() ||
                activity.getEditType().isSecondOfPair()
            ) {
                ImageFileUtils.getResultDir(activity)
            } else if (activity.getEditType().isBeautify()) {
                ImageFileUtils.getStickerDir(activity)
            } else if (activity.getEditType().isColorize()) {
                ImageFileUtils.getExportDir(activity)
            } else {
                ImageFileUtils.getResultDir(activity)
            }

            val outputPath = ImageFileUtils.createUniqueFilePath(rootDir)
            val result = activity.photoEditor.saveToFile(outputPath, null)

            when (result) {
                is BitmapStepProvider.SaveResult.Success -> {
                    // A success whose file does not exist sets no result code, but the activity
                    // still finishes.
                    if (result.file.exists()) {
                        activity.setResult(400)
                    }
                }
                else -> {
                    activity.setResult(401)
                }
            }
            activity.finish()
        } catch (e: Throwable) {
            LogUtil.logError("pcasf", e)
        }
    }
}
