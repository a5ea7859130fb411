/*
 * Checks the picked photos and creates an avatar task, then reports the outcome on the main
 * thread. SubmitJob clears waiting photos and runs face detection. When at least 8 photos pass, it
 * records their paths in the image map store and inserts a pending face-style task under the view
 * model's mutex. Otherwise it deletes the files of the photos that passed. Result then checks the
 * network and either publishes the new task or logs the failure reason and publishes the failed
 * items. Both outcomes set specialLoading true and canSubmit false.
 */
package app.melvonor

import android.app.Application
import app.analytics.EventLogger
import app.avatar.repo.AvatarStyleState
import app.melvonor.PhotoSelectFragment as MelvoNorViewModel
import app.melvonor.PhotoSelectFragment.DetectResult
import app.melvonor.PhotoSelectFragment.PermissionDeniedException
import app.model.ImageMapModel
import kotlinx.coroutines.CoroutineScope
import app.media2.StyleJson
import app.model.FaceStyleProcessModel
import app.model2.AvatarSourceModel
import app.device.NetworkUtils
import app.avatar.model.FaceItem
import face.FaceProcessData
import face.MelvoNorProcessData
import java.io.File
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SubmitJob(
    private val viewModel: MelvoNorViewModel,
    private val application: Application,
    private val photoList: List<FaceItem>,
    private val selectedFiles: ArrayList<AvatarSourceModel>,
    private val config: MelvoNorProcessData
) : suspend (CoroutineScope) -> Unit {

    /**
     * As a suspend function type of CoroutineScope, the job can be handed straight to a coroutine
     * builder; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.deleteWaitTaskPhotos()
        val detectResult = viewModel.detectSelectFileList(application, photoList)

        val successCount = detectResult.successModels.size
        // At least 8 passing photos are needed; with 7, the else branch runs and those 7 files are
        // removed.
        val hasSuccess = successCount >= 8
        var taskId: Long? = null
        if (hasSuccess) {
            //检测到足够的有效照片，保存到数据库
            val styleContent = StyleJson.toJson(selectedFiles)
            // The passing paths are inserted into the image map store, and the values insertAll
            // returns are turned into strings; those strings, not the paths, are joined with
            // commas below.
            val uploadContent = detectResult.successModels.asSequence().map { it.path }.toList()
                .let { paths -> viewModel.imageMapRepo.value.insertAll(paths.map { ImageMapModel(localPath = it) }).map { it.toString() } }
            // One style is picked at random, for example index 0, 1 or 2 of three styles;
            // selectedFiles must be non-empty, since 0..-1 is an empty range and nextInt throws on
            // it.
            val currentStyle = selectedFiles.getOrNull(Random.nextInt(0..selectedFiles.lastIndex))
            val reqId = currentStyle?.let {
                AvatarStyleState.getStyleName(
                    config.gender,
                    it.styleId
                )
            }

            // The insert holds viewModel.mutex so it runs one at a time with other code that locks
            // the same mutex; taskId is only set inside the lock.
            viewModel.mutex.withLock {
                taskId = viewModel.databaseLazy.value.insertFaceStyle(
                    FaceStyleProcessModel(
                        processId = 0,
                        gender = config.gender,
                        styleListJsonArrayContent = styleContent,
                        uploadImageJsonArrayContent = uploadContent.joinToString(","),
                        resultJsonArrayContent = null,
                        processStatus = 0,
                        createTime = System.currentTimeMillis(),
                        requestId = reqId,
                        remoteDataEnd = 0,
                        newStatus = 1,
                        styleCoverPath = null,
                        orderType = null,
                        backupLong1 = 0L,
                        backupLong2 = 0L,
                        backupString2 = "",
                        backupString3 = ""
                    )
                )
            }
        } else {
            //删除添加的文件
            detectResult.successModels.forEach {
                val f = File(it.path)
                if (f.exists()) {
                    f.delete()
                }
            }
        }
        // Result posts with LiveData.setValue, which must be called on the main thread, hence the
        // switch to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            Result(
                application,
                hasSuccess,
                taskId,
                detectResult,
                viewModel,
                config
            ).run()
        }
    }

    private class Result(
        private val application: Application,
        private val hasSuccess: Boolean,
        private val taskId: Long?,
        private val detectResult: DetectResult,
        private val viewModel: MelvoNorViewModel,
        private val config: MelvoNorProcessData
    ) {

        suspend fun run() {
            val hasNetwork =
                NetworkUtils.hasActiveNetworkCapability(context = application)
            // The network check comes after the database insert, so this exception reaches the
            // caller even when a task row was already written.
            if (!hasNetwork) {
                //没有网络
                throw PermissionDeniedException()
            }
            if (hasSuccess) {
                val currentTaskId = taskId
                // If no task id came back, nothing is logged and the state is left unchanged.
                if (currentTaskId != null) {
                    EventLogger.logEvent("avatar", "a_avatar_checking_done_all")
                    EventLogger.logEvent("avatar", "a_avatar_checking_done_${detectResult.successModels.size}")
                    viewModel.loadingLiveData.setValue(
                        FaceProcessData(
                            processId = currentTaskId,
                            gender = config.gender
                        )
                    )
                    viewModel.updateState(
                        specialLoading = true,
                        canSubmit = false
                    )
                }
            } else {
                EventLogger.logEvent("avatar", "a_avatar_checking_fail_show_all")
                // The reason becomes "noface", "multi" or "noface_multi"; with neither flag set,
                // the event name ends in a bare underscore.
                var returnFailReason = ""
                if (detectResult.hasNoFace) {
                    returnFailReason = "noface"
                }
                if (detectResult.hasMulFace) {
                    returnFailReason = if (returnFailReason.isNotEmpty()) {
                        "${returnFailReason}_multi"
                    } else {
                        "multi"
                    }
                }
                val returnInfo = "a_avatar_checking_fail_show_$returnFailReason"
                EventLogger.logEvent("avatar", returnInfo)
                viewModel.failItemsLiveData.value = detectResult.failList
                viewModel.updateState(
                    specialLoading = true,
                    canSubmit = false
                )
            }
        }
    }
}
