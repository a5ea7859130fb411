/*
 * Builds a coroutine block that, for a picked media item, clears leftover cached task files and
 * then either passes the item on as it is or copies it into a fresh UUID folder and registers it
 * as a task. StartPhotoItemContinuation only wraps startPhotoItem so that a caller can launch it
 * in its own scope. startPhotoItem does the file and database work on the caller's dispatcher,
 * then switches to Main to preload the image through loadPhoto and open RMain. The fragment's
 * loadingView and pendingPhotoClick are reset at the end of that Main block.
 */
package app.adapter

import ai.photo.enhancer.photoclear.RMain
import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import app.photo.files.ImageFileUtils
import imaging.SkipMemoryCacheOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import log.LogUtil
import app.media.model.MediaModelState
import app.media.model.TransformMediaModel
import app.gartavo.VideoFixTaskProcess
import app.gartavo.getByStates
import java.io.File
import java.util.UUID

/**
 * Returns the work as a lambda rather than running it, so the caller chooses the scope and
 * dispatcher.
 */
fun StartPhotoItemContinuation(
    fragment: VideoSelectFragment,
    mediaState: MediaModelState,
    activity: FragmentActivity,
    deleteOriginal: Boolean
): suspend CoroutineScope.() -> Unit = {
    fragment.startPhotoItem(mediaState, activity, deleteOriginal)
}

private suspend fun VideoSelectFragment.startPhotoItem(
    mediaState: MediaModelState,
    activity: FragmentActivity,
    deleteOriginal: Boolean
) {
    // 删除缓存
    context?.runCatching {
        // Rows in states 0 and 7 have their UUID file and folder removed and are then deleted by
        // id; if context is null the cleanup is skipped, and any exception is only printed.
        val list = lazyBinding.value?.dao?.getByStates(
            arrayOf(0, 7)
        )
        if (!list.isNullOrEmpty()) {
            list.forEach {
                val uuid = it.fileDirUUId
                val finalFile = File(ImageFileUtils.getUuidFilePath(this, uuid))
                val uuidDirFile = File(ImageFileUtils.getUuidDirPath(this, uuid))
                if (finalFile.exists()) {
                    deleteCacheFile(finalFile)
                }
                if (uuidDirFile.exists()) {
                    deleteCacheFile(uuidDirFile)
                }
            }
            lazyBinding.value?.dao?.deleteByIds(
                list.map { it.id }.toTypedArray()
            )
        }
    }?.onFailure {
        it.printStackTrace()
    }

    val transformMedia: TransformMediaModel?
    val oldMedia = mediaState.model
    val size = oldMedia.size
    val duration = oldMedia.duration
    val img100MbSize = 1024 * 1024 * 60L
    // 1: too long, 2: too large, 0: usable as is
    val reason: Int = when {
        duration > 60 * 1000 -> 1
        size > img100MbSize -> 2
        else -> 0
    }
    if (reason != 0) {
        // An oversized item keeps its original path, gets -1 and an empty UUID, and is not copied
        // or queued.
        transformMedia = TransformMediaModel(
            oldMedia.type,
            -1,
            duration,
            oldMedia.size,
            oldMedia.path,
            oldMedia.suffix,
            ""
        )
    } else {
        val oldFile = File(oldMedia.path)
        if (!oldFile.exists()) {
            // A missing source file yields null, so nothing is opened.
            transformMedia = null
        } else {
            val uuid = UUID.randomUUID().toString()
            val finalTemp = File(
                ImageFileUtils.getUuidFilePath(activity, uuid),
                "${uuid}.${oldMedia.suffix}"
            )
            // copyTo does not overwrite by default and would throw if the target already existed.
            if (finalTemp.exists()) {
                finalTemp.delete()
            }
            val parentFile = finalTemp.parentFile
            if (parentFile == null || !parentFile.exists()) {
                finalTemp.parentFile?.mkdirs()
            }
            // A failed copy is logged, the original is kept and nothing is queued or opened.
            var copied = true
            try {
                oldFile.copyTo(finalTemp)
            } catch (e: Throwable) {
                copied = false
                e.printStackTrace()
                LogUtil.logError("cftt", Exception(e))
            }
            // The original is deleted only after a successful copy.
            if (deleteOriginal && copied) {
                oldFile.delete()
            }
            val newTransFormMedia = TransformMediaModel(
                oldMedia.type,
                0,
                oldMedia.duration,
                oldMedia.size,
                finalTemp.absolutePath,
                oldMedia.suffix,
                uuid
            )
            transformMedia = if (copied) {
                // The id from addInitItem is attached before the model goes to the editor.
                val insertId = VideoFixTaskProcess.addInitItem(newTransFormMedia)
                newTransFormMedia.withInsertId(insertId)
            } else {
                null
            }
        }
    }
    withContext(Dispatchers.Main) {
        transformMedia?.let {
            // wait at most 2s for the preview to load before opening the editor
            runCatching {
                withTimeout(2 * 1000L) {
                    loadPhoto(it)
                }
            }
            val intent = Intent(activity, RMain::class.java)
            intent.putExtra("epmm", it)
            activity.startActivity(intent)
        }

        // This runs even when transformMedia is null, so the loading view is never left showing.
        loadingView?.hide()
        pendingPhotoClick = false
    }
}

/**
 * Suspends until ImageLoadListener resumes cont. If context is null, no load starts and only the
 * caller's timeout ends the wait.
 */
@SuppressLint("CheckResult")
private suspend fun VideoSelectFragment.loadPhoto(oldMedia: TransformMediaModel) {
    suspendCancellableCoroutine<Unit> { cont ->
        context?.applicationContext?.let {
            Glide.with(it)
                .load(oldMedia.path)
                .transform(SkipMemoryCacheOption())
                .addListener(ImageLoadListener(cont))
                .submit()
        }
    }
}
