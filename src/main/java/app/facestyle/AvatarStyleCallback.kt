/*
 * Restores avatar face-style tasks once style configuration is available. The listener unregisters
 * itself, waits five seconds on the shared scope, finds numerically named task folders under dir
 * and asks the database which already exist. If any are missing, it builds the three style-id sets
 * from the config and calls restoreStyle for each missing folder, logging start, end and error
 * events. Whenever numeric folders exist, it then sets the retry preferences and raises
 * restoreRunning on the main thread.
 */
package app.facestyle

import android.util.ArraySet
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarStyleState
import base.AppContext
import app.enhancer.data.FaceStyleProcessDbRepo
import app.enhancer.data.ImageMapDbRepository
import app.facestyle.AvatarRestoreHelper.log
import app.facestyle.AvatarRestoreHelper.restoreRunning
import app.facestyle.AvatarRestoreHelper.restoreStyle
import app.model2.AvatarConfigModel
import app.prefs.PhotoPrefRepository
import app.device.PreferenceKeys as KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil
import java.io.File

class AvatarStyleCallback(
    val dir: File,
    val result: AppContext
) : AvatarStyleState.StyleReadyListener {
    override fun onStyleDataReady(data: AvatarConfigModel) {
        // Removal is posted to the main dispatcher, so the listener list changes from the main
        // thread rather than inside this call.
        AvatarRestoreHelper.lazyHelper.value.launch(Dispatchers.Main) {
            AvatarStyleState.listeners.remove(this@AvatarStyleCallback)
        }
        AvatarRestoreHelper.lazyHelper.value.launch(Dispatchers.IO) {
            log("AvatarDataRestoreTask: start delay")
            delay(5000)
            val files = dir.listFiles()
            val taskList = mutableListOf<Pair<Long, File>>()
            // Only entries whose names parse as Long count; e.g. 101, 102 and tmp give tasks 101
            // and 102.
            files?.forEach {
                val step = it.name.toLongOrNull()
                if (step != null) {
                    taskList.add(Pair(step, it))
                }
            }
            if (taskList.isNotEmpty()) {
                var restoreStart = false
                try {
                    val taskRepository = FaceStyleProcessDbRepo(result)
                    val imageRepository = ImageMapDbRepository(result)
                    val processedTags = (taskRepository.faceStyleDao?.getByTags(ArrayList(taskList.map { it.first })) ?: emptyList<Any?>()).toSet()
                    // Equal counts mean there is nothing to restore. Example: tasks 101 and 102
                    // with only 101 returned give 1 ≠ 2, so only 102 is restored.
                    if (processedTags.size != taskList.size) {
                        // Records that the start event was logged, so the catch block logs an
                        // error event only for a pass that actually started.
                        restoreStart = true
                        EventLogger.logEvent(
                            "stencil_config",
                            "avatar_restore_start",
                            AnalyticsLogger.enableLog4E
                        )
                        // The sets hold the styleId values from the male, female and other lists,
                        // and restoreStyle uses them to choose each task's style type.
                        val sourceMap = data.stylePool
                        val maleStyleSet = ArraySet<String>()
                        val femaleStyleSet = ArraySet<String>()
                        val otherStyleSet = ArraySet<String>()
                        data.maleStyleList.forEach {
                            maleStyleSet.add(it.sourceModel.styleId)
                        }
                        data.femaleStyleList.forEach {
                            femaleStyleSet.add(it.sourceModel.styleId)
                        }
                        data.otherStyleList.forEach {
                            otherStyleSet.add(it.sourceModel.styleId)
                        }
                        taskList.forEach {
                            if (!processedTags.contains(it.first)) {
                                //不包含任务，恢复任务
                                log("AvatarDataRestoreTask: restore task $it")
                                restoreStyle(
                                    it.second,
                                    taskRepository,
                                    imageRepository,
                                    sourceMap,
                                    maleStyleSet,
                                    femaleStyleSet,
                                    otherStyleSet,
                                )
                            }
                        }
                        EventLogger.logEvent(
                            "stencil_config",
                            "avatar_restore_end",
                            AnalyticsLogger.enableLog4E
                        )
                    }
                } catch (error: Throwable) {
                    // Any failure, including one inside restoreStyle, stops the remaining tasks,
                    // but the preference update below still runs.
                    LogUtil.logError("adrttr", error)
                    log("AvatarDataRestoreTask: restore error ${error.message}")
                    if (restoreStart) {
                        EventLogger.logEvent(
                            category = "stencil_config",
                            event = "avatar_restore_error",
                            debugEnabled = AnalyticsLogger.enableLog4E,
                        )
                    }
                }
                // Runs after a success, a skipped pass or a caught error alike. The LiveData value
                // must be set on the main thread.
                withContext(Dispatchers.Main) {
                    log("AvatarDataRestoreTask: avatarResponsePath end")
                    val prefRepository =
                        PhotoPrefRepository.providerInstance
                            .getInstance(result)
                    prefRepository.maxRetries = 2
                    KeyValueStore.putInt(KeyValueStore.getInstance(prefRepository.context), "pl_rras", 2)
                    restoreRunning.value = true
                }
            }
        }
    }

}
