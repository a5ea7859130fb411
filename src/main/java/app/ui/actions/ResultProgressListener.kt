/*
 * A two-argument callback. For type 0 it handles one task status update on the result screen, and
 * for any other type it passes two strings to FilterResultActivity.logExceptionMessage. For type
 * 0, p1 is the task key and p2 a Status whose state ordinal selects finished, failed or canceled
 * handling; other ordinals do nothing. Each branch first looks up the tools adapter item for
 * p2.identifier. If that item already shows the branch's target status, the task is only removed,
 * so a repeated emission is not handled twice. Otherwise the branch updates paths or status,
 * dismisses a matching progress dialog, reports analytics and removes the task.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.util.Log
import app.photo.crop.TaskStatus
import app.helper.AppWatchHelper
import app.enhancer.data.ColorizeDataRepo
import app.enhancer.data.EnhancerDataRepo
import app.prefs.PhotoPrefRepository
import app.avatar.repo.RemoteConfig
import app.device.PreferenceKeys
import app.purchase.PurchaseManager
import app.ui.util.ToastHelper
import app.ui.util.EventKeys
import app.album.ui.ProcessTypes
import ads.model.Result
import ads.model.Status
import app.pairs.StringPair
import editor.error.BlurException
import log.LogLevelPrinter
import kotlinx.coroutines.flow.update
import kotlin.Function2

class ResultProgressListener(
    val activity: BaseActivity,
    val type: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * The casts of activity, p1 and p2 are unchecked by the caller, so a mismatched activity or
     * argument type throws ClassCastException here.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (type) {
            0 -> {
                (activity as ResultCShowActivity).run {
                    p1 as String
                    p2 as Status
                    if (LogLevelPrinter.enabled) {
                        LogLevelPrinter.printChunked(
                            Log.ERROR,
                            "result_c_process_tag",
                            "collect completedTasks taskId = $p1, progress = $p2"
                        )
                    }
                    // State ordinals: 6 finished, 7 failed, 8 canceled
                    when (p2.state.ordinal) {
                        // Finished: the status for this identifier has not yet been handled as a
                        // success.
                        6 -> {
                            val kind = p2.identifier
                            val task = p2.id
                            val groupAdapter = toolsAdapter
                            val data = groupAdapter?.findItem(kind)
                            // An item already in SuccessStatus means this result was applied
                            // before. The task is dropped by p1 and the method returns without
                            // writing paths or counting usage again.
                            if (data?.status == TaskStatus.SuccessStatus) {
                                viewModel?.finishTask(p1, true)
                                return
                            }
                            // Only Result.Success goes on to be applied. A null cause does nothing
                            // and leaves the task in place, and any other non-null result throws
                            // NoWhenBranchMatchedException.
                            val result = p2.cause
                            if (result is Result.Success) {
                                // Enhance and normal types store into enhanceModel, and
                                // processType 9434123 stores into colorizeModel. Other types store
                                // nothing but still report and finish below.
                                if (ProcessTypes.isEnhance(processType) || ProcessTypes.isNormalType(
                                        processType
                                    )
                                ) {
                                    // A missing model returns from invoke before the dialog,
                                    // reporting and finishTask steps, so the task stays in the
                                    // maps.
                                    val cShowModel = enhanceModel ?: return
                                    // The model receives the first chunk's text, or an empty
                                    // string when the result has no chunks.
                                    cShowModel.setPath(
                                        kind,
                                        result.chunks.firstOrNull()?.text ?: ""
                                    )
                                    // The adapter gets the upload path plus the result path. With
                                    // no chunks it falls back to resultPaths.second, then to "".
                                    // Example: empty chunks and resultPaths.second = "r.jpg" give
                                    // the pair (upload, "r.jpg"), while the model was given "".
                                    toolsAdapter?.updatePath(
                                        kind,
                                        StringPair(
                                            cShowModel.uploadFilePath,
                                            (result.chunks.firstOrNull()?.text ?: resultPaths?.second)
                                                    ?: ""
                                        )
                                    )
                                    // Persists the model after setPath, so the stored model and
                                    // the adapter show the same result path.
                                    EnhancerDataRepo.getInstance(activity).updateEnhancerModel(
                                        cShowModel
                                    )
                                } else if (processType == 9434123) {
                                    // Same flow as the enhance branch, but it uses the colorize
                                    // model and repository.
                                    val cShowModel = colorizeModel ?: return
                                    cShowModel.setPath(
                                        kind,
                                        result.chunks.firstOrNull()?.text ?: ""
                                    )
                                    toolsAdapter?.updatePath(
                                        kind,
                                        StringPair(
                                            cShowModel.uploadFilePath,
                                            (result.chunks.firstOrNull()?.text ?: resultPaths?.second)
                                                    ?: ""
                                        )
                                    )
                                    ColorizeDataRepo.getInstance(activity).updateColorizeModel(
                                        cShowModel
                                    )
                                }
                                // Only a progress dialog whose mode equals this task's identifier
                                // is closed; a dialog for another tool stays open.
                                enhanceProgress?.let { pp ->
                                    if (pp.mode == kind) {
                                        pp.dismiss()
                                    }
                                }
                                // Only identifiers 14531230 ("Face Enhance") and 14631230 ("Group
                                // Enhance") are counted and reported. Any other identifier goes
                                // straight to the ad and finish steps.
                                when (kind) {
                                    14531230 -> {
                                        val config =
                                            RemoteConfig.getInstance().getAbGroup()
                                        // Only AB group "2" counts HD portrait use. The counter is
                                        // incremented in memory and then written under the key
                                        // derived from the app context, so both stay equal.
                                        if (config == "2") {
                                            PhotoPrefRepository.getInstance(activity)
                                                .apply {
                                                    hdPortraitUsedCount++
                                                    PreferenceKeys.putInt(
                                                        PreferenceKeys.keyFor(
                                                            appContext
                                                        ),
                                                        "pi_hurtlpft",
                                                        hdPortraitUsedCount
                                                    )
                                                }
                                        }
                                        AppWatchHelper.reportProcessSuccess("Face Enhance")
                                        // Usage code 10 is reported for face enhance, and 11 for
                                        // group enhance at the matching call below.
                                        PurchaseManager.reportUsage(
                                            PurchaseManager.getInstance(),
                                            10
                                        )
                                        ResultCShowActivity.logProcessDone(14531230)
                                        logFaceModeProcess(false)
                                    }

                                    14631230 -> {
                                        val config =
                                            RemoteConfig.getInstance().getAbGroup()
                                        if (config == "2") {
                                            PhotoPrefRepository.getInstance(activity)
                                                .apply {
                                                    hdGroupUsedCount++
                                                    PreferenceKeys.putInt(
                                                        PreferenceKeys.keyFor(
                                                            appContext
                                                        ),
                                                        "pi_hurtlgft",
                                                        hdGroupUsedCount
                                                    )
                                                }
                                        }
                                        AppWatchHelper.reportProcessSuccess("Group Enhance")
                                        PurchaseManager.reportUsage(
                                            PurchaseManager.getInstance(),
                                            11
                                        )
                                        ResultCShowActivity.logProcessDone(14631230)
                                        logGroupModeProcess(false)
                                    }
                                }
                                // A successful finish ends by loading a native ad and removing the
                                // task by p2.id, while the earlier duplicate check removed it by
                                // p1.
                                loadNativeAd()
                                viewModel?.finishTask(task, true)
                            } else if (result != null) {
                                throw NoWhenBranchMatchedException()
                            }
                        }

                        // Failed: the item is marked as an error and a toast is shown, unless that
                        // was already done.
                        7 -> {
                            if (LogLevelPrinter.enabled) {
                                LogLevelPrinter.printChunked(
                                    Log.ERROR,
                                    "result_c_process_tag",
                                    "task error"
                                )
                            }
                            val kind = p2.identifier
                            val task = p2.id
                            val groupAdapter = toolsAdapter
                            val data = groupAdapter?.findItem(kind)
                            // An item already in ErrorStatus means the failure was shown before.
                            // p1 is removed from finishedTasks and the method returns without a
                            // second toast or report.
                            if (data?.status == TaskStatus.ErrorStatus) {
                                // This edits only finishedTasks, not the running tasks that
                                // finishTask clears through removeTask, so a failed task stays in
                                // the processor's map.
                                viewModel?.finishedTasks?.update {
                                    it.toMutableMap().also { mm -> mm.remove(p1) }
                                }
                                return
                            }
                            // The error status, the dialog dismissal and the toast come before the
                            // removal by p2.id, so the UI reflects the failure even when no error
                            // object follows.
                            toolsAdapter?.updateStatus(
                                kind,
                                TaskStatus.ErrorStatus
                            )
                            enhanceProgress?.let { pp ->
                                if (pp.mode == kind) {
                                    pp.dismiss()
                                }
                            }
                            val text = getString(R.string.unable_to_enhance_face)
                            ToastHelper.showAlternateIconToast(activity, text)
                            viewModel?.finishedTasks?.update {
                                it.toMutableMap().also { mm -> mm.remove(task) }
                            }
                            // Without an error object nothing is reported. Only the face and group
                            // identifiers are reported below.
                            val error = p2.error ?: return
                            when (kind) {
                                14631230 -> {
                                    // A BlurException with code 223 is reported as a process
                                    // failure, and any other code as a process error. A non-Blur
                                    // error is reported as an error with status 0 and a message
                                    // from EventKeys.errorCode.
                                    if (error is BlurException) {
                                        val reason = error.code
                                        val msg = AppWatchHelper.statusLabel(reason)
                                        if (reason == 223) {
                                            AppWatchHelper.reportProcessFail(
                                                AppWatchHelper.toStatusCode(reason),
                                                "Group Enhance",
                                                msg
                                            )
                                        } else {
                                            AppWatchHelper.reportProcessError(
                                                AppWatchHelper.toStatusCode(reason),
                                                "Group Enhance",
                                                msg
                                            )
                                        }
                                    } else {
                                        val msg = EventKeys.errorCode(error)
                                        AppWatchHelper.reportProcessError(0, "Group Enhance", msg)
                                    }
                                }

                                14531230 -> {
                                    if (error is BlurException) {
                                        val reason = error.code
                                        val msg = AppWatchHelper.statusLabel(reason)
                                        if (reason == 223) {
                                            AppWatchHelper.reportProcessFail(
                                                AppWatchHelper.toStatusCode(reason),
                                                "Face Enhance",
                                                msg
                                            )
                                        } else {
                                            AppWatchHelper.reportProcessError(
                                                AppWatchHelper.toStatusCode(reason),
                                                "Face Enhance",
                                                msg
                                            )
                                        }
                                    } else {
                                        val msg = EventKeys.errorCode(error)
                                        AppWatchHelper.reportProcessError(0, "Face Enhance", msg)
                                    }
                                }
                            }
                        }

                        // Canceled: the item is reset to DefaultStatus and the task is finished
                        // with success false.
                        8 -> {
                            if (LogLevelPrinter.enabled) {
                                LogLevelPrinter.printChunked(
                                    Log.ERROR,
                                    "result_c_process_tag",
                                    "task canceled"
                                )
                            }
                            val kind = p2.identifier
                            val task = p2.id
                            val groupAdapter = toolsAdapter
                            val data = groupAdapter?.findItem(kind)
                            // An item already in DefaultStatus means the cancel was handled. The
                            // task is finished by p1 without touching the adapter again.
                            if (data?.status == TaskStatus.DefaultStatus) {
                                viewModel?.finishTask(p1, false)
                                return
                            }
                            toolsAdapter?.updateStatus(
                                kind,
                                TaskStatus.DefaultStatus
                            )
                            // Unlike the failed branch, this goes through finishTask, so the task
                            // also leaves the processor's running map.
                            viewModel?.finishTask(task, false)
                        }
                    }
                }
            }

            else -> {
                (activity as FilterResultActivity).logExceptionMessage(
                    p1 as String,
                    p2 as String
                )
            }
        }
    }
}
