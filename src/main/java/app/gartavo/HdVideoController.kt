package app.gartavo

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import androidx.fragment.app.FragmentActivity
import app.dialog2.ViewBinder
import app.media.model.TransformMediaModel
import app.model.TaskProcessModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** HD video enhancement from a host screen: starts and resets the task in VideoFixTaskProcess. */
class HdVideoController(val activity: FragmentActivity, val listener: Any?) : TaskProcess.Listener {

    /** Text and animations of the loading dialog (start animation optional, loop animation). */
    data class LoadingData(val loadingText: String, val lottieResStart: Int?, val lottieResLoop: Int)

    /** What the host is told about the loading dialog; a host that is none gets no calls. */
    interface MainCallback {
        fun onShow()
        fun dismissLoading()
    }

    fun startHdVideo(model: TransformMediaModel) = VideoFixTaskProcess.enqueueMedia(model, true)

    /** Drops the current task so a new video can be chosen. */
    fun resetAndReload() = VideoFixTaskProcess.giveUpCurrentTask()

    @get:JvmName("mainCallback")
    val mainCallback: MainCallback
        get() = listener as? MainCallback ?: NO_CALLBACK

    fun getMainCallback(): MainCallback = mainCallback

    private var dialog: ViewBinder? = null

    @get:JvmName("loadingDialog")
    @set:JvmName("loadingDialog")
    var loadingDialog: ViewBinder?
        get() = dialog
        set(value) { dialog = value }

    fun getLoadingDialog(): ViewBinder? = dialog

    fun setLoadingDialog(value: ViewBinder?) { dialog = value }

    /** Task state shown by the dialog and the home banner (5 done, 6 failed). */
    var state = 0
    var processText = ""
    private var purchaseRequested = false
    private var videoModel: TransformMediaModel? = null
    private var statusJob: Job? = null
    /** The dialog's status loop, under the name the retry handler (app.actions.SheetActionHandler) uses. */
    var pendingTask: Job?
        get() = statusJob
        set(value) { statusJob = value }
    @get:JvmName("getProcessTextsValue") private val processTexts: List<String> by lazy {
        listOf(
            activity.getString(R.string.dialog_hd_loading_content_ready),
            activity.getString(2131952409),
            activity.getString(2131953208)
        )
    }

    /** Index 0 is the first text; the status loop cycles through the others. */
    fun getProcessTexts(): List<String> = processTexts

    fun isPurchaseRequested() = purchaseRequested

    fun setPurchaseRequested(value: Boolean) { purchaseRequested = value }

    fun getVideoModel(): TransformMediaModel? = videoModel

    fun startWithModel(model: TransformMediaModel) {
        videoModel = model
        startHdVideo(model)
    }

    /** Moves to [newState] and shows it in the loading dialog when one is up or [force] is set. */
    fun updateState(newState: Int, force: Boolean) {
        state = newState
        if (newState == 5 || newState == 6) statusJob?.cancel()
        val current = dialog
        if (current != null && current.isAttached && current.isReady) {
            current.show(activity, dialogState, LoadingData(processText, null, LOOP_ANIMATION))
        } else if (force) {
            refreshBanner()
        }
    }

    /** The task's status is the controller's [state], shown in its dialog or else in the banner. */
    override fun onTaskProcessed(taskProcessModel: TaskProcessModel, updated: Boolean) =
        updateState(taskProcessModel.processStatus, true)

    override fun onLoadingChanged(loading: Boolean) {}

    override fun onCancel2() {}

    /** Tells the home banner (the bottom bar helper) to redraw from [state]. */
    var bannerRefresh: (() -> Unit)? = null

    /** The confirm dialog's exit: the running HD video task is given up. */
    fun onExitClick() = resetAndReload()

    fun refreshBanner() {
        bannerRefresh?.invoke()
    }

    /** The loading dialog closed: its status loop stops and the host hides its own loading. */
    fun onPopClose(wasShowing: Boolean) {
        statusJob?.cancel()
        statusJob = null
        if (wasShowing) refreshBanner()
    }

    /** The dialog was opened from the home banner; when it closes the banner is redrawn. */
    var isBannerStyle = false

    /** The dialog takes the task's current [state] as soon as it is shown. */
    var needsRefresh = false

    /** The dialog's look for the task's [state], as HdVideoResultController.updateState maps it (a failure, 6, is 5). */
    private val dialogState get() = when (state) { 1, 2 -> 2; 6 -> 5; else -> 4 }

    /** Opens the progress dialog (or brings the open one) on the task's current [state]. */
    fun showCurrentState() {
        val loadingData = LoadingData(processText, null, LOOP_ANIMATION)
        val shown = dialog
        if (shown != null && shown.isAttached) {
            shown.show(activity, dialogState, loadingData)
            return
        }
        val loading = ViewBinder(activity, videoModel, dialogCallback, dialogState, loadingData, true, false)
        dialog = loading
        loading.setDismissAction {
            if (dialog === loading) dialog = null
            if (isBannerStyle) {
                isBannerStyle = false
                refreshBanner()
            }
        }
        loading.showDialog()
        if (needsRefresh) {
            needsRefresh = false
            loading.show(activity, dialogState, loadingData)
        }
    }

    /**
     * The HD video entry of a result screen: while a task runs, its progress dialog is shown and
     * false keeps the host open; otherwise the album opens on the HD video type (13431230, "hdvideo"
     * in ProcessTypes) and true tells the host to close.
     */
    fun tryOpenPhotoSelect(): Boolean {
        if (VideoFixTaskProcess.currentJob?.isActive == true || VideoFixTaskProcess.cancellableJob?.isActive == true) {
            showCurrentState()
            return false
        }
        SelectPhotoActivity.Launcher.startPhotoList(activity, 13431230)
        return true
    }

    /** Shows the loading dialog and resumes with true once it is closed. */
    suspend fun showLoadingAndAwait(): Boolean = suspendCancellableCoroutine { continuation ->
        processText = processTexts[0]
        val loading = ViewBinder(activity, videoModel, dialogCallback, 1, LoadingData(processText, null, LOOP_ANIMATION), true, false)
        dialog = loading
        loading.setDismissAction(ResetAndNotifyAction(this, continuation))
        loading.showDialog()
        statusJob?.cancel()
        statusJob = coroutineScope.launch { processStatusChanged(Ref.IntRef(), this@HdVideoController) }
    }

    private val dialogCallback = object : ViewBinder.ViewCallback {
        override fun onItemSelected(item: TransformMediaModel) = startWithModel(item)
        override fun onRetry() { resetAndReload() }
        override fun onClose() { dialog?.dismissDialog() }
        override fun onDismiss() = onClose()
    }

    companion object {
        private const val LOOP_ANIMATION = 2131886135

        private val NO_CALLBACK = object : MainCallback {
            override fun onShow() {}
            override fun dismissLoading() {}
        }

        /** One save to the album at a time. */
        @JvmField
        var isSaving = false

        /** The same flag under the name the save coroutines use. */
        var saving: Boolean
            get() = isSaving
            set(value) { isSaving = value }

        @JvmField
        var isFirstTime = true

        @JvmField
        val saveScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        /** Main-thread work of the controllers: dialog status loop and host callbacks. */
        @JvmField
        val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }
}

typealias GartaVoController = HdVideoController

/** The result screen's controller under its other name. */
typealias ResultBGartaVoController = HdVideoResultController
