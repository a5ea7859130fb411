/*
 * Starts the processing runs of the process and result screens as Dispatchers.IO coroutines,
 * launched with the activity as scope. The engine task is chosen by which inputs are present. The
 * caller's listener is wrapped in an adapter for that engine's callback interface. Filter runs go
 * through FilterProgressAdapter and portrait runs through runBatchProcess and
 * PortraitListenerAdapter. Enhance, beautify and colorize runs use screen callbacks, m_2, or the
 * activity itself. loadConfigTimeouts stands apart: it copies remote-config values into
 * ProgressStyles. No function here waits for a run to end; results come only through the
 * listeners.
 */
package app.process2

import ai.photo.enhancer.photoclear.SharedInstance
import android.graphics.Bitmap
import app.model.CropStateManager
import app.model.AiPortraitModel
import app.model.StencilModel
import app.model.BeautifyModel
import app.model.EnhancerModel
import app.model.FilterModel
import app.stencil.FilterOptions
import app.ui.ProgressStyles
import app.avatar.repo.RemoteConfig
import app.prefs2.AppStorage as StorageProvider
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import beautify2.ProcessAiPortraitCoroutine
import beautify2.PortraitProcessCoroutine
import beautify2.PortraitProcessCoroutine2
import beautify2.ProcessBeautifyCoroutine
import beautify2.processFilter
import beautify2.ProcessGroupOneTask
import beautify2.ProcessGroupTwoCoroutine
import beautify2.ColorizeContinuation
import beautify2.ExampleEnhanceTask
import beautify2.PhotoFilterProcessCoroutine
import beautify2.ProcessBeautifyCoroutine2
import beautify2.ProcessEnhancer
import beautify2.ProcessEnhancerCoroutine
import beautify2.ProcessExampleColorize
import beautify2.TripleBeautyCoroutine
import beautify2.TripleBeautyProcessor
import beautify2.processExampleBeauty
import beautify2.processExampleTripleEnhancer
import beautify2.processTripleEnhancer
import io.flutter.plugin.platform.m_2
import log.Logger
import log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Picks the portrait engine from the inputs given. Files plus a stored model go to
 * ProcessAiPortraitCoroutine, a model alone to PortraitProcessCoroutine2, and files alone to
 * PortraitProcessCoroutine. All three report through one PortraitListenerAdapter.
 */
fun BaseActivity.runBatchProcess(
    bitmaps: List<File>?,
    textModel: AiPortraitModel?,
    textModel2: StencilModel,
    listener: AiVideoParamsHelper
) {
    val wrapper = PortraitListenerAdapter(listener)
    // The uuid is read on the calling thread before any launch. It goes only to the two engines
    // that take files.
    val uuid = StorageProvider.forContext(this).getUuid()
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
        // With neither files nor a model, error 430 is sent at once on the calling thread, and no
        // coroutine starts.
        if (textModel == null) {
            wrapper.onError(430, null)
        } else {
            launch(Dispatchers.IO) {
                PortraitProcessCoroutine2(this@runBatchProcess, textModel, textModel2, wrapper).run()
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
            ).run()
        }
    }
}

fun applyFilterOrDefault(
    styleId: Int,
    options: FilterOptions,
    model: CropStateManager,
    activity: BaseActivity,
    stencilId: String,
    listener: AiVideoParamsHelper,
    enableCache: Boolean
) {
    // An initialised second state sends the model straight to processFilter with the stencil, so a
    // success is written to filter history. Otherwise group one runs; the stencil id still goes to
    // the task, but its adapter gets null, so nothing is recorded.
    if (model.secondState.isInitialized()) {
        val listener = FilterProgressAdapter(listener, stencilId)
        activity.launch(Dispatchers.IO) {
            processFilter(
                model,
                file = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            )
        }
    } else {
        // The null here, unlike the group-two fallback in applyFilterVariant, keeps group-one
        // successes out of filter history.
        val listener = FilterProgressAdapter(listener, null)
        activity.launch(Dispatchers.IO) {
            ProcessGroupOneTask(
                model,
                file = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            ).run()
        }
    }
}

/**
 * Always uses processFilter without checking the second state, and records the stencil in filter
 * history on success.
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
        processFilter(
            model,
            file = null,
            stencilId,
            enableCache,
            activity,
            options,
            styleId,
            wrapper
        )
    }
}

fun applyFilterVariant(
    styleId: Int,
    options: FilterOptions,
    model: CropStateManager,
    activity: BaseActivity,
    stencilId: String,
    listener: AiVideoParamsHelper,
    enableCache: Boolean
) {
    if (model.secondState.isInitialized()) {
        val listener = FilterProgressAdapter(listener, stencilId)
        activity.launch(Dispatchers.IO) {
            processFilter(
                model,
                file = null,
                stencilId,
                enableCache,
                activity,
                options,
                styleId,
                listener
            )
        }
    } else {
        // The group-two fallback keeps the stencil id in its adapter, so a success here is also
        // written to history.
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
            ).run()
        }
    }
}

/**
 * Logs the start and reads the uuid on the calling thread. It then runs ProcessBeautifyCoroutine
 * on IO with this activity and the object m_2 returns for listener. enableCache is passed through
 * as the task's cache flag.
 */
fun NewProcessActivity.beautifyFile(file: File, enableCache: Boolean, listener: NewProcessActivity) {
    Logger.logBeta("EnhancerService processBeautify")
    val uuid = StorageProvider.forContext(this).getUuid()
    val callback = m_2(listener)
    launch(Dispatchers.IO) {
        ProcessBeautifyCoroutine(
            file,
            this@beautifyFile,
            uuid,
            enableCache,
            callback
        ).run()
    }
}

/**
 * Copies remote progress settings into ProgressStyles. The duration comes from timeoutText, so
 * "8000" gives 8000 ms. The enabled flag comes from useNewFlow. lastShownTime is reset to 0 after
 * both are set.
 */
fun loadConfigTimeouts() {
    SharedInstance.getInstance()
    val config = RemoteConfig.getInstance()
    // Falls back to 5000 ms when the configured value is empty or not a number.
    val value = try {
        if (config.timeoutText.isNotEmpty()) config.timeoutText.toLong() else 5000L
    } catch (thr: Throwable) {
        LogUtil.logError("sdgepqdt", thr)
        5000L
    }
    ProgressStyles.durationMs = value
    // Only the exact string "1" enables it; an empty or any other value leaves it false.
    ProgressStyles.enabled = RemoteConfig.getInstance().useNewFlow == "1"
    SharedInstance.getInstance()
    ProgressStyles.lastShownTime = 0L
}

/**
 * The processing screen's way into the engines: each member starts one kind of run for
 * NewProcessActivity, off the main thread, and the run reports back to the given listener.
 */
object ProcessLauncher {

    // The sample and triple-enhance runs of the process screen, from a picked file (prep helpers in ProcessModelCopy.kt).
    fun sampleEnhance(activity: NewProcessActivity, file: File, type: Int, position: Int, listener: NewProcessActivity) {
        // copyEnhancerModel runs inside the coroutine, so the model is prepared on the IO thread,
        // not the caller's.
        activity.launch(Dispatchers.IO) {
            ExampleEnhanceTask(copyEnhancerModel(activity, file), activity, type, position, ScreenEnhancerCallback(listener)).process()
        }
    }

    fun sampleTripleEnhance(activity: NewProcessActivity, file: File, type: Int, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            processExampleTripleEnhancer(copyEnhancerModel(activity, file), activity, type, position, ScreenEnhancerCallback(listener))
        }
    }

    fun sampleBeautify(activity: NewProcessActivity, file: File, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            processExampleBeauty(copyBeautifyModel(activity, file), activity, position, m_2(listener))
        }
    }

    /**
     * The upload model is built inside the coroutine before processTripleEnhancer runs.
     */
    fun tripleEnhance(activity: NewProcessActivity, file: File, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            processTripleEnhancer(activity, uploadEnhancerModel(activity, file), ScreenEnhancerCallback(listener))
        }
    }

    // The result screens' filter runs, through the top-level launchers above.
    fun applyFilter(styleId: Int, options: FilterOptions, model: CropStateManager, activity: BaseActivity, stencilId: String, listener: AiVideoParamsHelper, enableCache: Boolean) =
        app.process2.applyFilter(styleId, options, model, activity, stencilId, listener, enableCache)

    fun applyFilterOrDefault(styleId: Int, options: FilterOptions, model: CropStateManager, activity: BaseActivity, stencilId: String, listener: AiVideoParamsHelper, enableCache: Boolean) =
        app.process2.applyFilterOrDefault(styleId, options, model, activity, stencilId, listener, enableCache)

    fun applyFilterVariant(styleId: Int, options: FilterOptions, model: CropStateManager, activity: BaseActivity, stencilId: String, listener: AiVideoParamsHelper, enableCache: Boolean) =
        app.process2.applyFilterVariant(styleId, options, model, activity, stencilId, listener, enableCache)

    // A stored filter model with a stencil, group index 0: the filter task, or group one when the
    // second state is empty. The stored model already holds its upload, so the file is not sent.
    fun filterWithStencil(
        activity: NewProcessActivity,
        model: FilterModel,
        type: FilterOptions,
        file: File,
        stencilId: String,
        needPro: Boolean,
        quality: Int,
        listener: NewProcessActivity
    ) = applyFilterOrDefault(quality, type, CropStateManager(model), activity, stencilId, ScreenProcessListener(listener), needPro)

    // As filterWithStencil for the other group indexes: the fallback is group two.
    fun filterWithStencilV2(
        activity: NewProcessActivity,
        model: FilterModel,
        type: FilterOptions,
        stencilId: String,
        file: File,
        needPro: Boolean,
        quality: Int,
        listener: NewProcessActivity
    ) = applyFilterVariant(quality, type, CropStateManager(model), activity, stencilId, ScreenProcessListener(listener), needPro)

    // A stored model without a stencil: the file is uploaded fresh for group one.
    fun filterGroupOne(activity: NewProcessActivity, model: FilterModel, type: FilterOptions, file: File, quality: Int, listener: NewProcessActivity) {
        // quality fills the slot that styleId fills in the top-level launchers, and the stencil
        // and cache arguments are null. The adapter's null stencil keeps the run out of filter
        // history.
        val adapter = FilterProgressAdapter(ScreenProcessListener(listener), null)
        activity.launch(Dispatchers.IO) {
            ProcessGroupOneTask(CropStateManager(model), file, null, null, activity, type, quality, adapter).run()
        }
    }

    /**
     * Same argument layout as filterGroupOne, but on the group-two task.
     */
    fun filterGroupTwo(activity: NewProcessActivity, model: FilterModel, type: FilterOptions, file: File, quality: Int, listener: NewProcessActivity) {
        val adapter = FilterProgressAdapter(ScreenProcessListener(listener), null)
        activity.launch(Dispatchers.IO) {
            ProcessGroupTwoCoroutine(CropStateManager(model), file, null, null, activity, type, quality, adapter).run()
        }
    }

    // A stored model, group index 0 and no stencil: the filter task saves and uploads the file.
    fun filter(activity: NewProcessActivity, model: FilterModel, file: File, type: FilterOptions, quality: Int, listener: NewProcessActivity) {
        // The adapter's null stencil means a success writes no filter history.
        val adapter = FilterProgressAdapter(ScreenProcessListener(listener), null)
        activity.launch(Dispatchers.IO) {
            processFilter(CropStateManager(model), file, null, null, activity, type, quality, adapter)
        }
    }

    // No stored model: a new filter record from the file with the stencil, kept in history.
    fun filterStencil(
        activity: NewProcessActivity,
        file: File,
        type: FilterOptions,
        stencilId: String,
        needPro: Boolean,
        index: Int,
        listener: NewProcessActivity
    ) {
        // Unlike the other file-based filter paths here, the adapter carries the stencil id, so a
        // success is written to filter history.
        val adapter = FilterProgressAdapter(ScreenProcessListener(listener), stencilId)
        activity.launch(Dispatchers.IO) {
            PhotoFilterProcessCoroutine(stencilId, needPro, activity, file, type, index, adapter).process()
        }
    }

    // Multi-face portrait with a stored model.
    fun portrait(activity: NewProcessActivity, paths: Array<String>, style: StencilModel, model: AiPortraitModel, listener: NewProcessActivity) =
        activity.runBatchProcess(paths.map { File(it) }, model, style, ScreenProcessListener(listener))

    // Single-face portrait with a stored model.
    fun portrait(activity: NewProcessActivity, style: StencilModel, model: AiPortraitModel, listener: NewProcessActivity) =
        activity.runBatchProcess(null, model, style, ScreenProcessListener(listener))

    /**
     * Files without a stored model: runBatchProcess sends them to PortraitProcessCoroutine.
     */
    fun portrait(activity: NewProcessActivity, paths: Array<String>, style: StencilModel, listener: NewProcessActivity) =
        activity.runBatchProcess(paths.map { File(it) }, null, style, ScreenProcessListener(listener))

    /**
     * A single path becomes a one-element list and follows the same route as the array overload.
     */
    fun portrait(activity: NewProcessActivity, path: String, style: StencilModel, listener: NewProcessActivity) =
        activity.runBatchProcess(listOf(File(path)), null, style, ScreenProcessListener(listener))

    // Sample runs read the stored example result for the sample type and position.
    fun sampleEnhance(activity: NewProcessActivity, model: EnhancerModel, type: Int, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            ExampleEnhanceTask(model, activity, type, position, ScreenEnhancerCallback(listener)).process()
        }
    }

    fun sampleTripleEnhance(activity: NewProcessActivity, model: EnhancerModel, type: Int, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            processExampleTripleEnhancer(model, activity, type, position, ScreenEnhancerCallback(listener))
        }
    }

    /**
     * The activity itself is the listener here, with no callback wrapper.
     */
    fun sampleColorize(activity: NewProcessActivity, file: File, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            ProcessExampleColorize(activity, file, position, listener).run()
        }
    }

    fun sampleBeautify(activity: NewProcessActivity, model: BeautifyModel, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            processExampleBeauty(model, activity, position, m_2(listener))
        }
    }

    /**
     * invoke(this) hands the engine the scope of the coroutine just launched.
     */
    fun sampleTripleBeautify(activity: NewProcessActivity, model: BeautifyModel, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            TripleBeautyCoroutine(model, activity, position, m_2(listener)).invoke(this)
        }
    }

    /**
     * The file variant uses TripleBeautyProcessor instead of the model-based coroutine.
     */
    fun sampleTripleBeautify(activity: NewProcessActivity, file: File, position: Int, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            TripleBeautyProcessor(activity, file, position, m_2(listener)).process()
        }
    }

    // A stored enhance record resumes; a file starts a new one in the user's upload folder.
    fun enhance(activity: NewProcessActivity, model: EnhancerModel, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            ProcessEnhancer(activity, model, ScreenEnhancerCallback(listener)).process()
        }
    }

    fun enhance(activity: NewProcessActivity, file: File, listener: NewProcessActivity) {
        // The uuid is read on the calling thread; only the file-based enhance takes it.
        val uuid = StorageProvider.forContext(activity).getUuid()
        activity.launch(Dispatchers.IO) {
            ProcessEnhancerCoroutine(activity, file, uuid, ScreenEnhancerCallback(listener)).process()
        }
    }

    fun tripleEnhance(activity: NewProcessActivity, model: EnhancerModel, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            processTripleEnhancer(activity, model, ScreenEnhancerCallback(listener))
        }
    }

    // triple picks the three-result beautify.
    fun beautify(activity: NewProcessActivity, model: BeautifyModel, triple: Boolean, listener: NewProcessActivity) {
        activity.launch(Dispatchers.IO) {
            // invoke(this) passes the launched coroutine's scope into the engine.
            ProcessBeautifyCoroutine2(triple, activity, model, m_2(listener)).invoke(this)
        }
    }

    /**
     * Delegates to beautifyFile, whose logging and uuid lookup happen on the calling thread.
     */
    fun beautify(activity: NewProcessActivity, file: File, triple: Boolean, listener: NewProcessActivity) =
        activity.beautifyFile(file, triple, listener)

    fun colorize(activity: NewProcessActivity, file: File, listener: NewProcessActivity) {
        // The uuid is read before the launch, and the activity is the listener, as in
        // sampleColorize.
        val uuid = StorageProvider.forContext(activity).getUuid()
        activity.launch(Dispatchers.IO) {
            ColorizeContinuation(activity, file, uuid, listener).invoke()
        }
    }
}
