/*
 * Deletes the video result screen's AI video files on the IO dispatcher, suspending the caller
 * until deleteAll returns.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import app.photo.files.DeleteAiVideoFilesJob
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearExitDataJob(
    private val activity: BaseAiVideoResultActivity
) {
    suspend fun run() {
        ImageFileUtils.apply {
            withContext(Dispatchers.IO) {
                DeleteAiVideoFilesJob(activity).deleteAll()
            }
        }
    }
}
