/*
 * Drives the loading and retain dialogs for an HD video enhancement shown over the video result
 * screen. startEnhance clears earlier state, stores the chosen media and sends the task through
 * the purchase quota check. Progress then arrives in onTaskProcessed, which stores the task status
 * in state and refreshes the loading dialog through the companion's updateState. On status 5 it
 * saves the result, and on status 6 it shows the failure. Closing the loading dialog during status
 * 1 or 2 opens a retain dialog, whose cancel gives up the task and restores the holder's screen.
 * The launched flag and the coroutine scope live in the companion, so every controller instance
 * shares them.
 */
package app.gartavo

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.actions.ActionCallbackLambda
import app.actions.ActivityActionLambda
import app.analytics.EventLogger
import app.dialog2.HintDialog
import app.dialog2.ViewBinder
import app.functional.AppContextProvider
import app.media.model.TransformMediaModel
import app.model.TaskProcessModel
import app.photoeditor.view.AdjustStartListener
import app.photoeditor.view.PhotoEditorVideoTask
import app.prefs.PhotoPrefRepository
import app.purchase.PurchaseManager
import app.result.ui.DeferredAction
import app.util.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class HdVideoResultController(
    act: FragmentActivity,
    videoResultHolder: AiVideoResultBActivity.HdResultHelper
) : ViewBinder.ViewCallback, TaskProcess.Listener,
    HintDialog.HintDialogListener {
    val activity: FragmentActivity
    /**
     * Retain dialog shown by onClose. It is cleared when that same dialog is dismissed, or
     * dismissed by resetState and by a failure in onTaskProcessed.
     */
    private var retainDialog: HintDialog? = null
    /**
     * Loading dialog. updateState creates or refreshes it, and dismissDialogs dismisses it and
     * sets it to null.
     */
    private var loadingDialog: ViewBinder? = null
    /** The loading dialog, under the name the dialog callbacks read and clear it by. */
    var viewBinder: ViewBinder?
        get() = loadingDialog
        set(value) {
            loadingDialog = value
        }
    val holder: AiVideoResultBActivity.HdResultHelper
    var mediaModel: TransformMediaModel? = null
    /**
     * Last processStatus taken from a task update. It is 0 after resetState, and onClose, onCancel
     * and dismissDialogs branch on it.
     */
    var state = 0
    var pending = false
    var finished = false
    /**
     * Built on first use and shared by getViewModel and the viewModel property.
     */
    private val viewModelLazy: Lazy<PhotoPrefRepository> = lazy { DeferredAction(this, 6)() as PhotoPrefRepository }

    init {
        this.holder = videoResultHolder
        this.activity = act
        // Registered once per controller, so the observer follows the activity's lifecycle for as
        // long as the activity lives.
        act.lifecycle.addObserver(ActivityLifecycleObserver(this))
    }

    override fun onItemSelected(model: TransformMediaModel) {
    }

    fun onStepChanged(step: Int) {
    }

    /** The result dialog has no retry of its own here; a new enhance starts from the result screen. */
    override fun onRetry() {
    }

    /** The loading dialog's action button (view the result): the same as a view click. */
    override fun onDismiss() = onViewClicked()

    /**
     * Dismissing through dismissDialogs means a click at state 5 also records the save-success id.
     */
    fun onViewClicked() {
        EventLogger.logEvent("hdvideo", "a_hdvideo_view_click", AppContextProvider.instance)
        dismissDialogs()
    }

    override fun onClose() {
        // States 1 and 2 are the ones the loading text treats as in progress, so closing then asks
        // through a retain dialog instead of dismissing outright.
        when (state) {
            1, 2 -> {
                val long = mediaModel?.insertId
                // The event is logged only when insertId differs from the stored videoEditId, so
                // it is logged once per media even if the user closes the dialog repeatedly.
                if (long != null && long.toLong() != getViewModel().videoEditId) {
                    getViewModel().videoEditId = long.toLong()
                    EventLogger.logEvent("hdvideo", "a_hdvideo_retain_close", AppContextProvider.instance)
                }
                val hintDialog = HintDialog(activity, this)
                // The identity check keeps a later retain dialog from being cleared when an older
                // one's dismissal fires.
                hintDialog.setDismissAction { if (retainDialog == hintDialog) retainDialog = null }
                hintDialog.showDialog()
                retainDialog = hintDialog
            }
            else -> dismissDialogs()
        }
    }

    override fun onConfirm() {
    }

    override fun onCancel() {
        // Logged for every state, before the state decides what else happens.
        EventLogger.logEvent("hdvideo", "a_hdvideo_retain_quit", AppContextProvider.instance)
        when (state) {
            1, 2 -> {
                val hdVideoTaskProcess = VideoFixTaskProcess.instance
                // The order matters here. The task is abandoned first, then resetState clears the
                // dialogs and mediaModel, and only then is the holder's screen restored.
                hdVideoTaskProcess.giveUpCurrentTask()
                resetState()
                val activity = holder.activity
                // The holder's activity may already be gone, so its views are touched only while
                // isContextAlive reports it alive.
                if (ImageLoader.isContextAlive(activity)) {
                    val resultImage = activity.resultImage
                    if (resultImage != null) {
                        resultImage.visibility = View.VISIBLE
                    }
                    val loadingAnimation = activity.loadingAnimation
                    if (loadingAnimation != null) {
                        loadingAnimation.visibility = View.GONE
                    }
                    activity.retryPending = false
                    activity.isProcessing = false
                    val resultImage2 = activity.resultImage
                    if (resultImage2 != null) {
                        resultImage2.setImageResource(2131231581)
                    }
                    AiVideoResultBActivity.showAdaptiveText(
                        activity,
                        activity.getString(2131952024),
                        activity.getResources().getInteger(2131427406)
                    )
                }
                // Set back to true only after the screen is restored, mirroring the
                // setLoading(false) call that onTaskProcessed makes when an update arrives.
                hdVideoTaskProcess.setLoading(true)
            }
            3, 4, 5 -> {
                // States 3 to 5 have no retain dialog, so only the loading dialog is closed.
                // States 0 and 6 do nothing.
                val viewBinder = loadingDialog
                viewBinder?.dismissDialog()
            }
            0 -> {}
            6 -> {}
        }
    }

    /**
     * Updates that are not flagged as updated, or that belong to a different video than the one on
     * screen, are ignored. When mediaModel is null, originalPath is the task's upload file path for
     * that comparison.
     */
    override fun onTaskProcessed(taskProcessModel: TaskProcessModel, updated: Boolean) {
        if (updated) {
            val originalPath = mediaModel?.path ?: taskProcessModel.uploadFilePath
            val videoProcessInfo = holder.activity.tempVideoModel

            // Check if the current task pertains to the video being processed
            if (TextUtils.equals(videoProcessInfo?.path, originalPath)) {
                if (mediaModel == null) {
                    // When no media was set, one is rebuilt from the task's id, duration, upload
                    // path and directory id, so later dismissals can still record its insertId.
                    mediaModel = TransformMediaModel(
                        1, taskProcessModel.id, taskProcessModel.videoTime, Long.MAX_VALUE, taskProcessModel.uploadFilePath, "", taskProcessModel.fileDirUUId
                    )
                }
                val processingStatus = taskProcessModel.processStatus
                state = processingStatus

                val hdVideoTaskProcess = VideoFixTaskProcess.instance
                // Cleared before the dialog refresh. updateState passes force false, so it only
                // refreshes a loading dialog that is already shown and never opens a new one.
                hdVideoTaskProcess.setLoading(false)
                updateState(
                    controller = this,
                    state = processingStatus,
                    force = false,
                    updateParams = 0xC
                )

                when (processingStatus) {
                    5 -> {
                        if ((getViewModel().videoFixBeautifyCount and 8) <= 0) {
                            SharedInstance.getInstance()
                            SharedInstance.getInstance()
                            // The sum of the four task durations, divided by 10, becomes the
                            // numeric suffix of the event name.
                            val submitTime = (taskProcessModel.submitFileTime + taskProcessModel.uploadFileTime + taskProcessModel.dealTime + taskProcessModel.downloadTime) / 10
                            val processingInterval = (taskProcessModel.videoTime / 1000).toInt()
                            // Video length in seconds is capped at 60 and bucketed by tens into a
                            // letter. For example, 25000 ms gives 25, then 2, then 67, which is
                            // 'C'. Anything of 60 s or more gives 'G', and under 10 s gives 'A'.
                            val intervalBucket = (processingInterval.coerceAtMost(60) / 10) + 65
                            val eventName = "a_hdvideo_process_time_${intervalBucket.toChar()}_$submitTime"
                            EventLogger.logEvent("hdvideo", eventName, AppContextProvider.instance)
                            val combinedCount = getViewModel().videoFixBeautifyCount or 8
                            getViewModel().videoFixBeautifyCount = combinedCount
                        }
                        val resultHandler = ActivityActionLambda(this, 4)
                        // The launched flag lives in the companion object, so the result file is
                        // processed at most once per started enhancement, across all controller
                        // instances.
                        if (!launched) {
                            // Only a weak reference to the activity and the application context go
                            // into the IO coroutine, so the save does not keep the activity alive.
                            val weakActivity = WeakReference<Context>(activity)
                            val appContext = activity.applicationContext
                            launched = true
                            scope.launch(
                                Dispatchers.IO,
                                block = { saveToAlbum(
                                    appContext,
                                    taskProcessModel.resultFilePath,
                                    weakActivity as WeakReference<FragmentActivity?>,
                                    resultHandler,
                                ) }
                            )
                        }
                    }
                    6 -> {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            // With no upload path the task is abandoned and the controller reset.
                            // Otherwise only the dialogs are closed. In both cases the holder
                            // shows the failure.
                            if (taskProcessModel.uploadS3Path.isEmpty()) {
                                hdVideoTaskProcess.giveUpCurrentTask()
                                resetState()
                                hdVideoTaskProcess.setLoading(true)
                            } else {
                                dismissDialogs()
                                val currentRetainDialog = retainDialog
                                currentRetainDialog?.dismissDialog()
                            }
                            holder.showHdFailure()
                        }
                    }
                    else -> {
                        // Statuses other than 5 and 6 only return the holder to its normal state,
                        // and only while the activity is alive.
                        if (activity.isFinishing || activity.isDestroyed) {
                            return
                        }
                        holder.showNormalState()
                    }
                }
            }
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onCancel2() {
        dismissDialogs()
    }

    fun resetState() {
        // Runs while state still holds its old value, so a finished task (state 5) records its
        // save-success id before state becomes 0 and mediaModel becomes null.
        dismissDialogs()
        state = 0
        val hintDialog = retainDialog
        hintDialog?.dismissDialog()
        mediaModel = null
    }

    fun dismissDialogs() {
        // Only a completed task records its insertId as saved. Without a mediaModel nothing is
        // recorded.
        if (state == 5) {
            val model = mediaModel
            if (model != null) {
                getViewModel().setSaveSuccessVideoFixId(model.insertId.toString())
            }
        }
        val viewBinder = loadingDialog
        if (viewBinder != null) {
            viewBinder.dismissDialog()
            loadingDialog = null
        }
    }

    private fun getViewModel(): PhotoPrefRepository = viewModelLazy.value
    /**
     * The JVM name differs so the property's getter does not clash with the private getViewModel
     * method.
     */
    @get:JvmName("getViewModelValue") val viewModel: PhotoPrefRepository get() = getViewModel()
    /**
     * Passes force true, so this can open a new loading dialog. The 0 flags make it cancelable.
     */
    fun showDialog(state: Int, force: Boolean) = updateState(this, state, force, 0)

    fun isCurrentVideo(videoPath: String): Boolean {
        val hdVideoTaskProcess = VideoFixTaskProcess.instance
        // Returns false when no task is loaded, or when the loaded task has status 5. Otherwise it
        // compares the path with mediaModel's, and a null mediaModel never matches a non-null
        // path.
        if (hdVideoTaskProcess.loadInfo != null) {
            val currentLoadInfo = hdVideoTaskProcess.loadInfo
            return !(currentLoadInfo != null && currentLoadInfo.taskModel?.processStatus == 5) &&
                    TextUtils.equals(videoPath, mediaModel?.path)
        }
        return false
    }

    fun startEnhance(mediaModel: TransformMediaModel) {
        // Clears dialogs and the previous media before the new one is stored.
        resetState()
        this.mediaModel = mediaModel
        // Reset so the next status-5 update for this enhancement saves its result again.
        launched = false
        val task = PhotoEditorVideoTask(1, this, mediaModel)
        // The task runs only if the purchase manager calls onProceed on the wrapper.
        PurchaseManager.instanceProvider.getInstance().showQuotaOrUpgrade(activity, 37, CallbackWrapper(task))
    }

    companion object {
        private var launched = false

        /** Set while a save to the album runs, so a second one is not started. */
        var showDialog = false

        /**
         * The SupervisorJob keeps one failed save from cancelling the scope for later saves.
         */
        private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        // Shows or updates the loading dialog for the given task state
        fun updateState(
            controller: HdVideoResultController,
            state: Int,
            force: Boolean,
            updateParams: Int
        ) {
            // Bit 4 of updateParams makes the dialog non-cancelable. onTaskProcessed passes 0xC,
            // which has that bit set, while showDialog passes 0.
            val isCancelable = (updateParams and 4) == 0

            // Check if the loading dialog should be shown or updated
            if (!force && controller.loadingDialog?.isShown != true) {
                // Without force, nothing happens unless the loading dialog is already shown.
                return
            }

            val activityContext = controller.activity
            val loadingData: HdVideoController.LoadingData
            val updatedStep: Int

            // Determine loading text and icon based on state
            if (state == 1 || state == 2) {
                updatedStep = 2
                loadingData = HdVideoController.LoadingData(
                    activityContext.getString(2131952409),
                    null,
                    2131886135
                )
            } else {
                updatedStep = 4
                loadingData = HdVideoController.LoadingData(
                    activityContext.getString(2131953208),
                    null,
                    2131886136
                )
            }

            // Update or create the loading dialog
            val existingDialog = controller.loadingDialog
            if (existingDialog != null && existingDialog.isShown) {
                existingDialog.refresh(activityContext, updatedStep, loadingData)
                if (updatedStep == 4) {
                    // On reaching step 4, the dialog's own setting decides whether a touch outside
                    // closes it.
                    existingDialog.dialog?.setCanceledOnTouchOutside(existingDialog.isCancelableOnTouchOutside())
                }
            } else {
                // Create a new loading dialog if none is shown
                val newDialog = ViewBinder(
                    activityContext,
                    controller.mediaModel,
                    controller,
                    updatedStep,
                    loadingData,
                    isCancelable,
                    true
                )
                newDialog.showDialog()
                // The listener is added after showDialog, and the controller keeps the new dialog
                // so later updates refresh it instead of creating another.
                newDialog.addDismissListener { ActionCallbackLambda(controller, newDialog)() }
                controller.loadingDialog = newDialog
            }
        }
    }
}
