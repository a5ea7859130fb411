package app.process2

import ai.photo.enhancer.photoclear.SharedInstance
import android.graphics.Bitmap
import app.model.CropStateManager
import app.model.AiPortraitModel
import app.model.StencilModel
import app.stencil.FilterOptions
import app.ui.ProgressStyles
import app.avatar.repo.RemoteConfig
import app.cache.StorageProvider
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import beautify2.ProcessAiPortraitCoroutine
import beautify2.PortraitProcessCoroutine
import beautify2.PortraitProcessCoroutine2
import beautify2.ProcessBeautifyCoroutine
import beautify2.ProcessFilterCoroutine
import beautify2.ProcessGroupOneTask
import beautify2.ProcessGroupTwoCoroutine
import io.flutter.plugin.platform.m_2
import log.Logger
import log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Picks the portrait pipeline from which inputs are present: both, text model only, or bitmaps
 * only.
 */
fun BaseActivity.runBatchProcess(
    bitmaps: List<Bitmap?>?,
    textModel: AiPortraitModel?,
    textModel2: StencilModel,
    listener: AiVideoParamsHelper
) {
    val wrapper = PortraitListenerAdapter(listener)
    val uuid = StorageProvider.forContext(this).uuid()
    // With both bitmaps and a text model, both go to the combined portrait task.
    if (bitmaps != null && textModel != null) {
        launch(Dispatchers.IO) {
            ProcessAiPortraitCoroutine(
                textModel,
                bitmaps,
                this@runBatchProcess,
                textModel2,
                wrapper,
                uuid
            )
        }
    } else if (bitmaps == null) {
        // Neither input given: reports error 430 at once and launches nothing.
        if (textModel == null) {
            wrapper.onError(430, null)
        } else {
            launch(Dispatchers.IO) {
                PortraitProcessCoroutine2(this@runBatchProcess, textModel, textModel2, wrapper)
            }
        }
    } else {
        launch(Dispatchers.IO) {
            PortraitProcessCoroutine(
                bitmaps,
                this@runBatchProcess,
                textModel2,
                wrapper,
                uuid
            )
        }
    }
}

/**
 * When the second state has items the filter task runs and the result is recorded in history under
 * the stencil id; otherwise group one runs and nothing is recorded.
 */
fun applyFilterOrDefault(
    styleId: Int,
    options: FilterOptions,
    model: CropStateManager,
    activity: BaseActivity,
    stencilId: String,
    listener: AiVideoParamsHelper,
    enableCache: Boolean
) {
    // Decides between the filter task and the group one task.
    if (model.secondState.hasItems()) {
        val listener = FilterProgressAdapter(listener, stencilId)
        activity.launch(Dispatchers.IO) {
            ProcessFilterCoroutine(
                model,
                bitmap = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            )
        }
    } else {
        val listener = FilterProgressAdapter(listener, null)
        activity.launch(Dispatchers.IO) {
            ProcessGroupOneTask(
                model,
                bitmap = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            )
        }
    }
}

/**
 * Always runs the filter task, whatever the second state holds, and records the result under the
 * stencil id.
 */
fun applyFilter(
    styleId: Int,
    options: FilterOptions,
    model: CropStateManager,
    activity: BaseActivity,
    stencilId: String,
    listener: AiVideoParamsHelper,
    enableCache: Boolean
) {
    val wrapper = FilterProgressAdapter(listener, stencilId)
    activity.launch(Dispatchers.IO) {
        ProcessFilterCoroutine(
            model,
            bitmap = null,
            stencilId,
            enableCache,
            activity,
            options,
            styleId,
            wrapper
        )
    }
}

/**
 * Like applyFilterOrDefault, but the fallback runs the group two task and both branches record
 * history.
 */
fun applyFilterVariant(
    styleId: Int,
    options: FilterOptions,
    model: CropStateManager,
    activity: BaseActivity,
    stencilId: String,
    listener: AiVideoParamsHelper,
    enableCache: Boolean
) {
    if (model.secondState.hasItems()) {
        val listener = FilterProgressAdapter(listener, stencilId)
        activity.launch(Dispatchers.IO) {
            ProcessFilterCoroutine(
                model,
                bitmap = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            )
        }
    } else {
        val listener = FilterProgressAdapter(listener, stencilId)
        activity.launch(Dispatchers.IO) {
            ProcessGroupTwoCoroutine(
                model,
                bitmap = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            )
        }
    }
}

fun NewProcessActivity.beautifyFile(file: File, enableCache: Boolean, listener: NewProcessActivity) {
    Logger.logBeta("EnhancerService processBeautify")
    val uuid = StorageProvider.forContext(this).uuid()
    // The listener is wrapped before launch, so callbacks reach it through this adapter.
    val callback = m_2(listener)
    launch(Dispatchers.IO) {
        ProcessBeautifyCoroutine(
            file,
            this@beautifyFile,
            uuid,
            enableCache,
            callback
        )
    }
}

/**
 * Reads timeout and flow settings from remote config into ProgressStyles and resets the last-shown
 * time to zero.
 */
fun loadConfigTimeouts() {
    SharedInstance.getInstance()
    val config = RemoteConfig.getInstance()
    // Falls back to 5000 ms when the configured value is empty or not a number.
    val value = try {
        // An empty text gives 5000; text such as "8000" gives 8000 ms.
        if (config.timeoutText.isNotEmpty()) config.timeoutText.toLong() else 5000L
    } catch (thr: Throwable) {
        LogUtil.logError("sdgepqdt", thr)
        5000L
    }
    ProgressStyles.durationMs = value
    // The new flow is on only when the value is exactly "1".
    ProgressStyles.enabled = RemoteConfig.getInstance().useNewFlow == "1"
    SharedInstance.getInstance()
    ProgressStyles.lastShownTime = 0L
}
