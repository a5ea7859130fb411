/*
 * Prepares a video task from the result screen in three stages. It first purges tracked records in
 * status 0 or 7 along with their UUID file and directory trees; this purge is best effort, and any
 * throwable there is printed before the next stage runs. It then copies the result video into a
 * fresh UUID folder, inserts a task model for the copy through VideoFixTaskProcess, and stores the
 * copy path and model on the activity. Finally, on the main dispatcher, it waits up to two seconds
 * for a thumbnail load and then hands the model to the activity's processor.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import app.media.MediaUtils
import app.media.model.TransformMediaModel
import app.gartavo.VideoFixTaskProcess
import app.photo.files.ImageFileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import app.util.resumeIfActive
import log.LogUtil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class StartEnhanceVideoJob(
    private val activity: AiVideoResultBActivity,

    ) {
    suspend fun run() {
        try {
            val dao = activity.lazyTracker

            val it = dao.value
            val fileUtils = ImageFileUtils

            // Each matching record's UUID file path and UUID directory path are deleted when
            // present, then all of their ids are removed in one delete call.
            val result = it.dao.getByStatuses(arrayOf(0, 7))
            if (result.isEmpty().not()) {
                result.forEach {
                    val fileDirUUId = it.fileDirUUId
                    val rootDir = File(fileUtils.getUuidFilePath(activity, fileDirUUId))
                    val realDirectory = File(fileUtils.getUuidDirPath(activity, fileDirUUId))
                    if (rootDir.exists()) {
                        AiVideoResultBActivity.deleteRecursively(rootDir)
                    }
                    if (realDirectory.exists()) {
                        AiVideoResultBActivity.deleteRecursively(realDirectory)
                    }
                }
                // Rows are deleted only after every directory pass, so an exception during the
                // loop leaves all of them in the table.
                it.dao.delete(result.map { it.id }.toTypedArray())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Without a result path there is nothing to copy, and tempVideoModel keeps whatever value
        // it had before.
        if (activity.resultPath.isEmpty()) {
            return
        }
        val transformMediaModel = MediaUtils.retrieveVideoInfo(activity, activity.resultPath)
        // When video info cannot be read, the method returns after an empty switch to the main
        // dispatcher, leaving tempVideoModel unchanged.
        if (transformMediaModel == null) {
            withContext(Dispatchers.Main) {}
            return
        }

        val media = transformMediaModel.model
        val parentPath = media.path
        val parentFile = File(parentPath)

        // A missing source file yields a null model, which still overwrites tempVideoModel and
        // makes the thumbnail job return at once.
        val transformModel = if (!parentFile.exists()) {
            null
        } else {
            //copy file
            val fileDirUUId = UUID.randomUUID().toString()
            val filePath = ImageFileUtils.getUuidFilePath(activity, fileDirUUId)

            // The copy is named after its folder's UUID plus the source suffix, e.g. a UUID abc
            // and suffix mp4 give abc.mp4 in the abc folder.
            val insertFile =
                File(filePath, "$fileDirUUId.${media.suffix}")

            if (insertFile.exists()) {
                insertFile.delete()
            }

            if (insertFile.parentFile == null || insertFile.parentFile?.exists()?.not() == true) {
                insertFile.parentFile?.mkdirs()
            }

            // A failed copy is logged and nothing is queued: copiedPath is not set and the model
            // stays null.
            var copied = true
            try {
                parentFile.copyTo(target = insertFile, true)
            } catch (e: Throwable) {
                copied = false
                e.printStackTrace()
                LogUtil.logError("cftt", Exception(e))
            }

            if (copied) activity.copiedPath = insertFile.absolutePath

            // The model is built even when the copy failed, but it is inserted and kept only when
            // the copy succeeded; its time starts at 0.
            val cop = TransformMediaModel(
                fileDirUUId = fileDirUUId,
                path = insertFile.absolutePath,
                size = media.size,
                suffix = media.suffix,
                time = 0,
                type = media.type,
                duration = media.duration
            )

            // The value returned by the insert is attached through withInsertId, so the stored
            // model carries the id that was assigned to it.
            if (copied) TransformMediaModel.withInsertId(cop, VideoFixTaskProcess.insert(cop)) else null
        }
        activity.tempVideoModel = (transformModel)
        // The thumbnail wait and processor update run on the main dispatcher and read the
        // tempVideoModel that was just set.
        withContext(Dispatchers.Main) {
            ShowDelayedThumbnailJob(activity, activity.tempVideoModel).run()
        }
    }

    class ShowDelayedThumbnailJob(
        private val activity: AiVideoResultBActivity, private val thumbnailModel: TransformMediaModel?
    ) {
        suspend fun run() {
            // A null model ends the job without any processor update.
            val stModel = thumbnailModel ?: return
            try {
                // The 2000 ms timeout bounds the wait for Glide; a timeout or any other throwable
                // is swallowed, so updateModel runs in every non-null case.
                withTimeout(2000) { LoadThumbnailCoroutine(activity, stModel).run() }
            } catch (e: Throwable) {
            }
            activity.processor.updateModel(stModel)
        }

        class LoadThumbnailCoroutine(
            private val activity: AiVideoResultBActivity, private val model: TransformMediaModel
        ) {
            suspend fun run() {
                // The coroutine stays suspended until the listener resumes it after Glide reports
                // either success or failure.
                suspendCancellableCoroutine<Unit> { continuation ->
                    Glide.with(activity.applicationContext)
                        .load(model.path)
                        .transform(CenterCrop())
                        .A(GlideTargetCallback(continuation))
                        .J()
                }
            }

            private class GlideTargetCallback(
                private val continuation: CancellableContinuation<Unit>
            ) : RequestListener<Drawable> {
                /**
                 * A failed load still resumes the waiter so the processor is updated; returning
                 * false leaves Glide's normal failure handling in place.
                 */
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    continuation.resumeIfActive(Unit)
                    return false
                }

                /**
                 * Returning false lets Glide go on and deliver the resource to its target as
                 * usual.
                 */
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    continuation.resumeIfActive(Unit)
                    return false
                }
            }
        }
    }
}
