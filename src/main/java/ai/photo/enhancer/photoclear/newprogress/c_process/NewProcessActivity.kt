/*
 * Runs one photo job chosen by an integer type from the launching intent. While it runs, the
 * screen shows a wave, a percent figure and a title that changes at set percentages; when it ends,
 * the screen stores the result and opens the matching result page. initData reads the sources, and
 * startEnhanceJob hands them to ProcessLauncher, the restore loader or the editor processor. The
 * outcome comes back through the callback overrides, which set a result field and isProcessDone
 * and then call finishProgress. Progress animates only while isUnlocked is true and isInterrupted
 * is false, so a rewarded ad may have to close first and any dialog that takes over freezes it.
 * When the animator ends, completeProcess shows 100%, waits 500 ms, opens the first result it
 * finds and finishes.
 */
package ai.photo.enhancer.photoclear.newprogress.c_process

import adcallback.RewardAdListener
import ads.RewardAdManager
import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiEResult
import ai.photo.enhancer.photoclear.RFilterResult
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.RResultAShow
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.view.NewProgressWaveView
import ai.photo.enhancer.photoclear.view.ProgressAnimator
import brarelor.BrareLorCallback
import brarelor.process.BrareLorProcessParams as BrareLorParams
import brarelor.process.BrareLorProcessor
import brarelor.process.BrareLorProgressHandler
import brarelor.process.ProcessState
import brarelor.process.BrareLorProcessModel as BrareLorTask
import brarelor.process.BrareLorTaskSnapshot as SavedEditorTask
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import tracking.EventTracker as AttributionTracker
import app.iap.IapRepo as PurchaseManager
import billing.PurchaseTypes as VipUtils
import clock.MonotonicClock as UniqueClock
import com.bumptech.glide.Glide
import ai.photo.enhancer.photoclear.AdPolicy as AdGate
import app.analytics.EventLogger
import common.PendingShareHelper
import app.avatar.repo.FilterConfigData as StencilStore
import common.StyleRepository
import app.avatar.repo.RemoteConfig as UserGroup
import ui.listeners.ProgressController as ErrorDialog
import dimens.UiDimens
import download.DownloadException
import download.Downloader
import editor.error.LoadException as BrareLorException
import editortip.EditorTipDialog
import app.render.safeLet
import app.process2.ShowAiPortraitResultCallback
import face.FaceImage
import app.feedback.dialog.ImageCheckDialog as FaceErrorDialog
import app.face.detect.FaceDetector
import app.stencil.FilterOptions as FilterType
import app.util.ordering.RandomUtil as RandomIds
import app.security.SignatureVerifier as BeautifyGuard
import app.security.SignatureVerifier as CertificateGuard
import app.security.SignatureVerifier as CompleteGuard
import app.security.SignatureVerifier as EnhanceGuard
import app.security.SignatureVerifier as FilterGuard
import app.security.SignatureVerifier as FilterSignGuard
import app.security.SignatureVerifier as InitGuard
import app.security.SignatureVerifier as JobGuard
import app.security.SignatureVerifier as PortraitGuard
import app.security.SignatureVerifier as PortraitSignGuard
import app.security.SignatureVerifier as SignatureApkGuard
import app.security.SignatureVerifier as SignatureGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.CoverRequestListener
import log.LogUtil as CrashLog
import log.Logger
import app.model.BrareLorModel
import app.model.BrareLorResultModel as BrareLorResult
import app.model.AiPortraitModel
import app.model.BeautifyModel
import app.model.ColorizeModel
import app.model.EnhancerModel
import app.model.FilterModel
import app.model.StencilModel as PortraitStyle
import app.model.RestoreModel as RestoreRecord
import app.model.RestoreResultModel as RestoreResult
import app.prefs.PhotoPrefRepository as AppPrefs
import app.process2.ActivityToastTracker
import process.CoverLoadListener
import process.ProcessCallback
import app.process2.ProcessLauncher
import app.process2.InactivityTimer as ProcessTimer
import app.process2.ProcessContinueDialog as QuitDialog
import app.process2.ActivityBridge as QuitDialogListener
import app.process2.RewardVideoDialog as RewardDialog
import app.process2.ActivityWrapper as RewardDialogListener
import process.StayDialogListener
import app.enhancer.data.BrareLorDataRepo as AiEditorRepository
import app.enhancer.data.AiPortraitDataRepo as AiPortraitRepository
import app.enhancer.data.BeautifyDataRepo as BeautifyRepository
import app.enhancer.data.EnhancerDataRepo as EnhancerRepository
import app.enhancer.data.FilterDataRepo as FilterRepository
import app.model.CropStateManager
import app.ui.actions.ResultExitRunnable
import app.enhancer.data.RestoreDataRepo as RestoreRepository
import enhance.EnhanceException as RestoreException
import app.enhance.request.EnhanceRequest as RestoreRequest
import media.loader.MediaLoader
import processing.MediaSource
import androidx.lifecycle.lifecycleScope
import restoreevents.RestoreEventObserver
import state.EnhanceState
import ai.photo.enhancer.photoclear.AppFlags
import guard.ClickGuard as ClickThrottle
import app.helper.AppWatchHelper as ProcessStats
import storage.ImageStorage
import app.enhance.ProcessParams as TaskResult
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerTransformation
import app.album.ui.ProcessTypes
import usage.FeatureUsage
import util.ClickUtils
import app.exif.MainHandler
import app.device.NetworkUtils
import app.device.ScreenUtils
import java.io.File
import java.util.Arrays
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The screen is its own listener for the progress animator, the rewarded ad, ProcessLauncher jobs,
 * the restore loader's observer and the editor processor's callback. Every job outcome therefore
 * arrives through one of the overrides below, and they all share the flag fields declared next.
 */
open class NewProcessActivity : BaseActivity(), ProgressAnimator.Listener, RewardAdListener, ProcessCallback,
    RestoreEventObserver.Callback, BrareLorCallback.Listener, BrareLorProgressHandler.ProgressListener {

    /**
     * The image shown behind the progress and used for face detection. initData sets it per job
     * type. It stays null for an editor run whose input images are all presets, and then face
     * detection is skipped.
     */
    var previewPath: String? = null
    var unusedFlagPaused = false
    /**
     * Single-image source path. A missing "es_fp" extra gives an empty string here, not null, so
     * the null checks in startEnhanceJob still pass.
     */
    var filePath: String? = null
    var isRetrying = false
    /**
     * Sources of a multi-image portrait run, and the only place filePaths is set. When it is
     * non-null, isMultiImage is true and its first path becomes the preview.
     */
    var filePaths: Array<String>? = null
    var isCanceled = false
    var enhancerModel: EnhancerModel? = null
    var colorizeModel: ColorizeModel? = null
    /**
     * Index of the next carousel image for an editor run with several inputs.
     * showNextCarouselImage wraps it modulo the list size.
     */
    var carouselIndex = 0
    var beautifyModel: BeautifyModel? = null
    var isCarouselRunning = false
    var aiPortraitModel: AiPortraitModel? = null
    var filterModel: FilterModel? = null
    var brareLorParams: BrareLorParams? = null
    var brareLorModel: BrareLorModel? = null
    /**
     * Result fields, each set by its job's success callback. completeProcess opens the page of the
     * first non-null one in this order: enhance, beautify, colorize, filter, editor
     * (brareLorModel), portrait.
     */
    var enhancerResult: EnhancerModel? = null
    var savedEditorTask: SavedEditorTask? = null
    var colorizeResult: ColorizeModel? = null
    /**
     * Percent saved by an earlier instance of an editor run; onCreate only reads it when a task
     * was saved as well. onEnhancerProgress uses it once as a start point and then sets it to
     * zero.
     */
    var restoredProgress = 0
    var beautifyResult: BeautifyModel? = null
    /**
     * Last rounded percent shown. onSaveInstanceState stores it for editor runs so a recreated
     * screen can resume from it.
     */
    var currentProgress = 0
    var aiPortraitResult: AiPortraitModel? = null
    var isRestored = false
    var filterResult: FilterModel? = null
    var processTimer: ProcessTimer? = null
    var errorDialog: ErrorDialog? = null
    var rewardDialog: RewardDialog? = null
    var quitDialog: QuitDialog? = null
    var stayDialog: EditorTipDialog? = null
    /**
     * Set by the success callbacks shown here. finishProgress runs the final animation only once
     * this and isUnlocked are both true. onRewardClosed uses it to choose between completing at
     * once and replaying the progress.
     */
    var isProcessDone = false
    /**
     * Gates every progress animation: while it is false, onEnhancerProgress and onProgressUpdate
     * do nothing. It becomes true for restore and editor runs, when no ad is due, on an earned
     * reward, on ad dismissal or on a VIP purchase result. finish clears it.
     */
    var isUnlocked = false
    /**
     * Set when an error, face, tip, reward or quit dialog takes over. It freezes onProgressUpdate
     * and finishProgress, and in the code shown only the VIP purchase result in onActivityResult
     * clears it again.
     */
    var isInterrupted = false
    /**
     * Another check in onProgressUpdate: while true, the wave and the text hold still.
     */
    var isProgressPaused = false
    var hasFace = false
    /**
     * True from onAdShowed until the reward closes, the ad is dismissed or a VIP purchase result
     * arrives. It is read through shouldShowToast.
     */
    var isAdShowing = false
    var hasShownAd = false
    /**
     * Last title milestone reached: 0, 15, 35, 60, 75 or 90. onProgressUpdate compares it with the
     * rounded percent so that each title is set only once.
     */
    var lastTipProgress = 0
    var isToastPending = false
    var toastTracker: ActivityToastTracker? = null
    var tipToast: Toast? = null
    var unlockToast: Toast? = null
    var ivPreview: AppCompatImageView? = null
    var isAdToastShown = false
    var tvPercent: AppCompatTextView? = null
    var pendingToast = false
    var tvTitle: AppCompatTextView? = null
    /**
     * Stays false until 500 ms after onResume. Until then showUnlockToast only sets pendingToast.
     */
    var canShowToast = false
    // The names ActivityToastTracker uses while another screen (an ad) is in front of this one.
    var otherScreenInFront = false
    var pointsToast: Toast? get() = tipToast; set(value) { tipToast = value }
    var secondaryToast: Toast? get() = unlockToast; set(value) { unlockToast = value }
    /**
     * True exactly while the rewarded ad is in front, since it mirrors isAdShowing.
     */
    val shouldShowToast: Boolean get() = isAdShowing
    val hasFirstResult: Boolean get() = isProcessDone
    var watermarkToastShown: Boolean get() = isAdToastShown; set(value) { isAdToastShown = value }
    val needsRefresh: Boolean get() = pendingToast
    fun refreshUi() = showUnlockToast()
    // The names the one-hour network check (ProcessTimer) uses: it marks the loss and opens the
    // error dialog in its network state (0) unless one is already showing.
    var isNetworkLost = false
    /**
     * The network check sees the same instance as errorDialog. A network error therefore reuses a
     * dialog already created by showErrorDialog and carries its listener.
     */
    val networkDialog: ErrorDialog? get() = errorDialog
    fun showNetworkErrorDialog(code: Int) = showErrorDialog(code)
    // The names the screen's exit (ResultExitRunnable) reads: the run's models and their result
    // pages, and a finish it leaves pending while the screen is not resumed.
    var pendingFinish = false
    /**
     * True only for multi-image portrait runs, because filePaths is set nowhere else.
     */
    val isMultiImage: Boolean get() = filePaths != null
    fun getSelectedImages(): List<String>? = filePaths?.toList()
    val enhanceTask: EnhancerModel? get() = enhancerResult
    val clmRecord: ColorizeModel? get() = colorizeResult
    fun openClmResult(model: ColorizeModel) = openColorizeResult(model)
    val portraitModel: AiPortraitModel? get() = aiPortraitResult
    fun getImagePaths(): PortraitStyle? = portraitStyle
    /**
     * Each read builds a new CropStateManager around filterResult. It is null until a filter run
     * succeeds.
     */
    val cropStateManager: CropStateManager? get() = filterResult?.let { CropStateManager(it) }
    fun openCropResult() = openFilterResult()
    fun openEditResult() = openBrareLorResult()
    fun getRestoreData(): RestoreRecord = restoreRecord
    var waveView: NewProgressWaveView? = null
    var tvBottomTip: AppCompatTextView? = null
    var isFromPicker = false
    var pendingTaskKey: String? = null
    var isSample = false
    /**
     * Target percent and duration from the last onEnhancerProgress call. onRewardClosed replays
     * the animation from 0 to this target, and finishProgress starts its last leg here.
     */
    var progressTarget = 0
    var progressDuration = 0L
    var pendingShareHelper: PendingShareHelper? = null

    private val flCover1 by bindView<FrameLayout>(R.id.fl_new_process_container)
    private val flCover2 by bindView<FrameLayout>(R.id.fl_new_process_quit)
    private val ivCover1 by bindView<AppCompatImageView>(R.id.aiv_aid_cover)
    private val ivCover2 by bindView<AppCompatImageView>(R.id.aiv_aid_cover2)
    private val llEditPrompt by bindView<LinearLayoutCompat>(R.id.ll_aif_edit_prompt)
    private val ivEditPic by bindView<AppCompatImageView>(R.id.aiv_aif_pic)
    private val tvEditPrompt by bindView<AppCompatTextView>(R.id.atv_aif_pt)

    /**
     * Portrait style from the intent's process data, read lazily. A multi-face style switches
     * initView and startPortraitJob to the multi-image paths.
     */
    val portraitStyle: PortraitStyle? by lazy { ProcessTypes.getProcessData(intent)?.aiFaceModel }
    private val portraitFaces: List<FaceImage>? by lazy { FaceImage.listFromIntent(intent) }
    private val filterStencilId: String? by lazy { FilterType.stencilIdFromIntent(intent) }
    /** The filter stencil id of a filter run, as the unlock offer reads it. */
    @JvmField val selectedPrompt: Lazy<String?> = lazy { filterStencilId }
    /** Set once the screen's pending action has been taken. */
    @JvmField var handled = false
    private val filterType: FilterType? by lazy { FilterType.fromIntent(intent) }
    private val filterIndex: Int by lazy { FilterType.indexFromIntent(intent) }
    val restoreRecord: RestoreRecord by lazy { RestoreRecord() }
    /**
     * Drives a 0 to 1 progress value over a duration and is given this screen as its listener.
     * animate takes fractions, so callers divide percentages by 100.
     */
    private val progressAnimator = ProgressAnimator(this)

    /**
     * Stored by showErrorDialog while the quit dialog is showing, instead of opening a second
     * dialog. The first value marks that an error is waiting and the second holds its code.
     */
    var pendingError: Pair<Boolean, Int> = Pair(false, 0)
    /**
     * Editor error held back while the stay dialog is up. Choosing to stay in that dialog replays
     * it through onBrareLorError.
     */
    var pendingEditorError: Pair<Boolean, BrareLorException?> = Pair(false, null)
    /**
     * Starts true, becomes false in onAdShowed and true again in onRewardClosed. showUnlockToast
     * returns early while it is true, so the toast appears only while the ad is open.
     */
    var isAdClosed = true
    /**
     * onDestroy writes this to the isInProcess preference. finishWithoutExit and the success paths
     * clear it, so a screen left any other way leaves true behind, and the next initData logs
     * "process_exitapp".
     */
    var inProcessFlag = true
    /**
     * Job type from the "ei_em" extra. The default 1023341 is the plain enhance case in
     * startEnhanceJob and reportError.
     */
    var processType = 1023341
    /**
     * Example index for sample runs. processSampleRestore accepts only 0 to 3 and returns for
     * anything else.
     */
    var examplePosition = -1
    var carouselImages: List<String> = emptyList()
    /**
     * Taken when the screen is constructed. onRestoreSuccess measures the job time from it.
     */
    private val startTime: Long = UniqueClock.now()
    /**
     * Restore loader bound to lifecycleScope. initView registers restoreObserver on it and
     * onDestroy removes it.
     */
    private val restoreEngine by lazy { MediaLoader<RestoreRequest.RestoreParams, Any>(lifecycleScope, MediaSource()) }
    private val restoreObserver: RestoreEventObserver by lazy { RestoreEventObserver(this) }
    private val brareLorProcessor: BrareLorProcessor by lazy { BrareLorProcessor.getInstance() }
    /**
     * Relays the editor processor's events to the BrareLorCallback.Listener overrides below.
     * initView adds it to the processor and onDestroy removes it, so no events reach a destroyed
     * screen through it.
     */
    private val brareLorCallback: BrareLorCallback by lazy { BrareLorCallback(brareLorProcessor, this) }

    /** The AI-editor processor, for a progress handler that reports its steps straight to this screen. */
    @JvmField
    val processor: Lazy<BrareLorProcessor> = lazy { brareLorProcessor }

    // BrareLorProgressHandler.ProgressListener: the handler's steps land where BrareLorCallback's do.
    override fun onProgressStep(from: Int, to: Int, durationMs: Long) = onEnhancerProgress(from, to, durationMs)
    /**
     * Events and results from the progress handler go to the same methods the callback uses, so
     * both sources share one code path.
     */
    override fun onEvent2(action: String, event: String) = logEvent(action, event)
    override fun onResultReady(model: BrareLorTask) = onBrareLorSuccess(model)
    override fun onFailed(t: Throwable) = onBrareLorError(t)
    override fun onModelUpdated(model: BrareLorTask) = onBrareLorUpdate(model)

    /**
     * Clears inProcessFlag before finishing, so onDestroy stores false and the next screen does
     * not log an abandoned run. It also sets the global processFinished flag.
     */
    private fun finishWithoutExit() {
        inProcessFlag = false
        AppFlags.processFinished = true
        finish()
    }

    /**
     * Sample restore: it downloads a ready-made result image for example positions 0 to 3 instead
     * of calling the restore service. Progress is driven by hand, from 0 to 50% over 1 s and then
     * 51 to 93% over 5 s; finishProgress later takes it from 93% to 100%.
     */
    private suspend fun processSampleRestore() {
        val position = examplePosition
        if (position < 0 || position > 3) {
            return
        }
        // A null path ends the run quietly, with no dialog and no progress.
        val path = filePath ?: return
        try {
            onEnhancerProgress(0, 50, 1000L)
            val url = "https://resource.media.example/appself/ai.photo.enhancer.photoclear/e_result/restore/v1/pic_e_result_" +
                    position + ".jpg"
            restoreRecord.createTime = UniqueClock.now()
            // The task id is the current time, an underscore and six random characters. It names
            // the directory that both the copied source and the download go into.
            restoreRecord.taskId = UniqueClock.now().toString() + "_" + RandomIds.randomString(6)
            val result = RestoreResult()
            val source = File(path)
            val taskId = restoreRecord.taskId
            // The source copy runs on the IO dispatcher. The download that follows is a suspend
            // call made from this coroutine.
            val copied = withContext(Dispatchers.IO) {
                ImageStorage.copySource(this@NewProcessActivity, source, taskId)
            }
            result.localSource = copied.path
            onEnhancerProgress(51, 93, 5000L)
            val root = ImageStorage.rootDir(this)
            val name = "Upfoto_" + RandomIds.randomTimestamp() + ".jpg"
            // Target path: <root>/<taskId>/download/Upfoto_<random timestamp>.jpg.
            val target = root + "/" + restoreRecord.taskId + "/download/" + name
            Downloader.download(true, url, File(target))
            result.localResult = target
            restoreRecord.addResult(result)
            RestoreRepository.getInstance(this).save(restoreRecord)
            // isProcessDone must be set before finishProgress, which animates only for a finished,
            // unlocked run.
            isProcessDone = true
            finishProgress()
            logRestoreDone()
        } catch (e: Throwable) {
            CrashLog.report("npasrep", e)
            // A canceled download maps to code 0 and any other download failure to 3. All other
            // errors go through ErrorDialog.errorCodeOf.
            val code = if (e is DownloadException) {
                if (e is DownloadException.Canceled) 0 else 3
            } else {
                ErrorDialog.errorCodeOf(e)
            }
            showErrorDialog(code)
        }
    }

    /**
     * Opens the shared result screen for a colorize result, always with the colorize type 9434123.
     * The two branches differ only in the sample flag and the example index, which only the sample
     * branch sends.
     */
    fun openColorizeResult(model: ColorizeModel) {
        if (isSample) {
            val position = examplePosition
            AppFlags.showResultAd = false
            val prefs = AppPrefs.getInstance(this)
            prefs.resultShowCount = prefs.resultShowCount + 1
            val intent = Intent(this, RResultAShow::class.java)
            intent.putExtra("edi_pt", 9434123)
            intent.putExtra("edl_edbt", model.id)
            intent.putExtra("edb_iep", true)
            intent.putExtra("edi_epi", position)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            AppFlags.showResultAd = false
            val prefs = AppPrefs.getInstance(this)
            prefs.resultShowCount = prefs.resultShowCount + 1
            val intent = Intent(this, RResultAShow::class.java)
            intent.putExtra("edi_pt", 9434123)
            intent.putExtra("edl_edbt", model.id)
            intent.putExtra("edb_iep", false)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * Same flow as openColorizeResult, but it passes the current processType, so clarity,
     * descratch and restore variants reach the result screen with their own type.
     */
    fun openEnhanceResult(model: EnhancerModel) {
        if (!isSample) {
            val type = processType
            AppFlags.showResultAd = false
            val prefs = AppPrefs.getInstance(this)
            prefs.resultShowCount = prefs.resultShowCount + 1
            val intent = Intent(this, RResultAShow::class.java)
            intent.putExtra("edi_pt", type)
            intent.putExtra("edl_edbt", model.id)
            intent.putExtra("edb_iep", false)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            val type = processType
            val position = examplePosition
            AppFlags.showResultAd = false
            val prefs = AppPrefs.getInstance(this)
            prefs.resultShowCount = prefs.resultShowCount + 1
            val intent = Intent(this, RResultAShow::class.java)
            intent.putExtra("edi_pt", type)
            intent.putExtra("edl_edbt", model.id)
            intent.putExtra("edb_iep", true)
            intent.putExtra("edi_epi", position)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * Picks between two tip strings by isUnlocked. initView calls it, and onRewardClosed calls it
     * again once the reward is earned.
     */
    fun updateBottomTip() {
        if (!isUnlocked) {
            tvBottomTip?.text = getString(2131951657)
        } else {
            tvBottomTip?.text = getString(2131952056)
        }
    }

    /**
     * Records the result and marks the run done before calling finishProgress, which needs both
     * flags. It then stops the timer and tries the unlock toast, which only appears while the ad
     * is still open.
     */
    override fun onAiPortraitSuccess(aiPortraitModel: AiPortraitModel) {
        PortraitGuard.verify(this)
        PortraitSignGuard.verify(this)
        ProcessStats.reportSuccess("AI Portrait")
        FeatureUsage.getInstance().record(4)
        aiPortraitResult = aiPortraitModel
        inProcessFlag = false
        isProcessDone = true
        finishProgress()
        cancelTimer()
        showUnlockToast()
        logProcessDone()
    }

    /**
     * An earned reward unlocks the run. A finished job completes at once, skipping the last
     * animation; otherwise progress replays from 0 to the last target. For example, after
     * onEnhancerProgress(51, 93, 5000) the replay runs 0 to 0.93 over 5 s.
     */
    override fun onRewardClosed(rewarded: Boolean) {
        if (rewarded) {
            isUnlocked = true
            isAdShowing = false
            updateBottomTip()
            if (isProcessDone) {
                completeProcess()
            } else {
                progressAnimator.animate(0f, progressTarget / 100f, progressDuration)
            }
        } else {
            // A closed ad without a reward freezes progress and offers the reward dialog again,
            // unless an error dialog already covers the screen. The dialog is built once and
            // reused.
            val dialog = errorDialog
            if (dialog == null || !dialog.isShowing) {
                isInterrupted = true
                if (rewardDialog == null) {
                    val dialogListener = RewardDialogListener(this)
                    val created = RewardDialog(this, dialogListener)
                    created.setupViews()
                    rewardDialog = created
                }
                rewardDialog?.show()
                Analytics.send("rewardvideo", "rewardvideo_undone_show", EventLogger)
            }
        }
        // Runs in both cases. Marking the ad closed stops later unlock toasts, and any toast still
        // showing is canceled.
        isAdClosed = true
        tipToast?.cancel()
        unlockToast?.cancel()
    }

    override fun onBrareLorUpdate(model: BrareLorTask) {
    }

    override fun getLayoutId(): Int = R.layout.activity_new_process

    /**
     * Setup order: it fills the sources by type, starts the job, starts the one-hour timer,
     * decides on the rewarded ad, detects faces off the main thread, then does the in-process
     * bookkeeping and analytics. The job starts before the ad decision, so progress callbacks may
     * come while isUnlocked is still false; onEnhancerProgress keeps their targets for the reward
     * replay.
     */
    override fun initData() {
        InitGuard.verify(this)
        SignatureGuard.verify(this)
        try {
            UniqueClock.now()
            processType = intent.getIntExtra("ei_em", 1023341)
            isFromPicker = intent.getBooleanExtra("eb_ifp", false)
            isSample = intent.getBooleanExtra("eb_iep", false)
            examplePosition = intent.getIntExtra("ei_eppo", 0)
            pendingTaskKey = intent.getStringExtra("bk_s_shk")
            // Enhance and triple-enhance types skip this chain and use the else branch further
            // down.
            if (!ProcessTypes.isEnhance(processType) && !ProcessTypes.isTripleEnhance(processType)) {
                if (processType == 9434123) {
                    val path = intent.getStringExtra("es_fp") ?: ""
                    filePath = path
                    previewPath = path
                } else if (ProcessTypes.isBeautify(processType)) {
                    val id = intent.getLongExtra("el_embt", -1L)
                    if (id > 0L) {
                        val model = BeautifyRepository.getInstance(this).find(id)
                        beautifyModel = model
                        previewPath = model?.originPath
                    } else {
                        val path = intent.getStringExtra("es_fp") ?: ""
                        filePath = path
                        previewPath = path
                    }
                } else if (processType == 1123341) {
                    val id = intent.getLongExtra("el_embt", -1L)
                    if (id > 0L) {
                        aiPortraitModel = AiPortraitRepository.getInstance(this).find(id)
                        val paths = intent.getStringArrayExtra("esa_fp")
                            ?: aiPortraitModel?.paths()?.toTypedArray()
                        filePaths = paths
                        previewPath = paths?.get(0)
                    } else {
                        val paths = intent.getStringArrayExtra("esa_fp")
                        if (paths != null) {
                            filePaths = paths
                            previewPath = paths[0]
                        } else {
                            val path = intent.getStringExtra("es_fp") ?: ""
                            filePath = path
                            previewPath = path
                        }
                    }
                } else if (ProcessTypes.isFilter(processType)) {
                    val id = intent.getLongExtra("el_embt", -1L)
                    if (id > 0L) {
                        filterModel = FilterRepository.getInstance(this).findFilterModel(id)?.getFilterModel()
                        val path = intent.getStringExtra("es_fp") ?: ""
                        filePath = path
                        previewPath = path
                    } else {
                        val path = intent.getStringExtra("es_fp") ?: ""
                        filePath = path
                        previewPath = path
                    }
                } else if (processType == 14431230) {
                    val path = intent.getStringExtra("es_fp") ?: ""
                    filePath = path
                    previewPath = path
                } else if (ProcessTypes.isBrareLor(processType)) {
                    val bundle = intent.getBundleExtra("eb_aep")
                    val params: BrareLorParams?
                    if (bundle != null) {
                        // The bundle's class loader has to be set first, or the parcelable editor
                        // params inside it cannot be rebuilt.
                        bundle.classLoader = BrareLorParams::class.java.classLoader
                        params = bundle.getParcelable("ep_aep")
                    } else {
                        params = null
                    }
                    brareLorParams = params
                    // The first image that is not yet edited is shown as preview
                    previewPath = params?.inputImages?.firstOrNull { !it.isPreset }?.localPath
                }
            } else {
                val id = intent.getLongExtra("el_embt", -1L)
                if (id > 0L) {
                    val model = EnhancerRepository.getInstance(this).find(id)
                    enhancerModel = model
                    previewPath = model?.originPath
                } else {
                    val path = intent.getStringExtra("es_fp") ?: ""
                    filePath = path
                    previewPath = path
                }
            }
            // Runs after the sources are set, since each job reads the fields filled above. A
            // timer failure is reported on its own, so it does not stop the job.
            startEnhanceJob()
            try {
                processTimer?.cancel()
                processTimer = ProcessTimer(this).also { it.start() }
            } catch (e: Throwable) {
                CrashLog.report("pasncdt", e)
            }
        } catch (e: Throwable) {
            CrashLog.report("prid", e)
        }
        // Restore and editor runs never show the rewarded ad and start unlocked.
        toastTracker = ActivityToastTracker(application as ProApplication, this)
        if (processType == 14431230 || ProcessTypes.isBrareLor(processType)) {
            isUnlocked = true
        }
        // Otherwise the ad policy decides. hasShownAd, restored in onCreate, keeps a recreated
        // screen from showing the ad twice, and when no ad is due the run unlocks at once.
        if (!isUnlocked) {
            AdGate.init()
            if (AdGate.shouldShowAd(this) && !hasShownAd) {
                // Slot: 15 for a portrait run from the picker, the "ei_rvso" extra (default 11)
                // for other portrait runs, 20 for filters and 11 for the rest.
                val slot = if (processType == 1123341 && isFromPicker) 15
                else if (processType == 1123341 && !isFromPicker) intent.getIntExtra("ei_rvso", 11)
                else if (ProcessTypes.isFilter(processType)) 20 else 11
                RewardAdManager.init(this)
                // Placement per job kind. A colorize run gets slot 11 and placement 103; an
                // enhance-type run, or a type matching none of the checks, gets 100.
                val placement = if (processType == 1123341) {
                    106
                } else if (ProcessTypes.isFilter(processType)) {
                    107
                } else if (ProcessTypes.isBeautify(processType)) {
                    101
                } else if (processType == 9434123) {
                    103
                } else if (!ProcessTypes.isEnhanceType(processType)) {
                    if (ProcessTypes.isClarity(processType)) {
                        102
                    } else if (ProcessTypes.isRestore(processType)) {
                        105
                    } else if (ProcessTypes.isDescratch(processType)) {
                        104
                    } else {
                        100
                    }
                } else {
                    100
                }
                RewardAdManager.show(slot, placement, this, null)
                hasShownAd = true
            } else {
                isUnlocked = true
            }
        } else {
            isUnlocked = true
        }
        // Face detection runs on the IO dispatcher. Portrait runs and type 11431230 use the live
        // detector, the rest the plain one. hasFace later picks the 60% and 75% titles and goes
        // into the filter crop state; any failure is reported and leaves it false.
        launch(Dispatchers.IO) {
            val path = previewPath ?: return@launch
            try {
                FaceDetector.getInstance()
                FaceDetector.loadNativeLibrary()
                val faces = if (processType == 1123341 || processType == 11431230) {
                    FaceDetector.getInstance().detectFacesLive(this@NewProcessActivity, path)
                } else {
                    FaceDetector.getInstance().detectFaces(this@NewProcessActivity, path)
                }
                hasFace = faces != null && faces.isNotEmpty()
            } catch (e: Throwable) {
                CrashLog.report("paid", e)
            }
        }
        // A true flag left in preferences means an earlier screen ended without success. That is
        // logged, and the flag is then set again for this run until onDestroy writes the real
        // outcome.
        val prefs = AppPrefs.getInstance(this)
        inProcessFlag = prefs.isInProcess
        if (inProcessFlag) {
            Analytics.send("process", "process_exitapp", EventLogger)
            inProcessFlag = false
        }
        inProcessFlag = true
        AppPrefs.getInstance(this).isInProcess = true
        if (isSample) {
            Analytics.send("try_process", "try_process_show", EventLogger)
        } else {
            EventLogger.logProcess("process_show_" + processName())
            val name = processName()
            EventLogger.logProcess("process_show_" + name + "_" + UserGroup.getInstance().groupTag())
            EventLogger.logProcess("process_show_all")
            EventLogger.logProcess("process_show_all_" + UserGroup.getInstance().groupTag())
        }
        if (EventLogger.isNewUser()) {
            EventLogger.logGa("process", "1st_process_shows_all")
        }
        EventLogger.logGa("process", "process_shows_all")
        // Counts non-sample screen shows, stopping at 2.
        if (!isSample && AppPrefs.getInstance(this).processShowCount < 2) {
            val countPrefs = AppPrefs.getInstance(this)
            countPrefs.processShowCount = countPrefs.processShowCount + 1
        }
        // Restore and editor runs send extra show events of their own.
        if (processType == 14431230) {
            EventLogger.logRestore("a_airestore_process_show_all")
            EventLogger.logRestore("a_airestore_process_show_img")
        } else if (ProcessTypes.isBrareLor(processType)) {
            EventLogger.logBrareLor("brarelor_process_show_" + UserGroup.getInstance().groupTag())
        }
    }

    /**
     * fitStatusBar runs before super.initView. The views are then bound by id, and type 11431230
     * gets a different wave origin.
     */
    override fun initView() {
        fitStatusBar(2131362393)
        super.initView()
        ivPreview = findViewById(R.id.ivBack)
        tvPercent = findViewById(R.id.tvPercent)
        tvTitle = findViewById(R.id.tvTitle)
        val wave = findViewById<NewProgressWaveView>(R.id.newWave)
        waveView = wave
        if (processType == 11431230 && wave != null) {
            wave.origin = 2
        }
        tvBottomTip = findViewById(R.id.tvBtm)
        tvTitle?.text = if (processType == 14731231) getString(R.string.a_Pref) else getString(R.string.enhanceProgress)
        ClickUtils.setOnSafeClick(findViewById(R.id.ivZIba)) { onBackPressed() }
        // A multi-face portrait shows its style cover, fitted into the screen at a fixed 800×1200
        // (2:3) size. On a 1080×2340 screen, 0.667 > 0.462, so width becomes min(800, 1080) = 800
        // and height 1200. On a 720×1000 screen the height is limited instead: 1000, with width
        // 666.
        val style = portraitStyle
        if (style != null && style.isMultiFace()) {
            val coverPath = portraitStyle?.coverPath
            if (coverPath != null) {
                var width = 800
                var height = 1200
                val ratio = 800 * 1.0f / 1200
                val screenWidth = ScreenUtils.getScreenWidthPx(this)
                val screenHeight = ScreenUtils.getScreenHeightPx(this)
                if (ratio > screenWidth * 1.0f / screenHeight) {
                    val w = if (800 > screenWidth) screenWidth else 800
                    width = w
                    height = (w / ratio).toInt()
                } else {
                    val h = if (1200 > screenHeight) screenHeight else 1200
                    height = h
                    width = (h * ratio).toInt()
                }
                val targetWidth = width
                val targetHeight = height
                // The cover bitmap is fetched with a blocking Glide call on the IO dispatcher and
                // set on the main dispatcher.
                launch(Dispatchers.IO) {
                    try {
                        val bitmap = Glide.with(this@NewProcessActivity).asBitmap().load(coverPath)
                            .submit(targetWidth, targetHeight).get()
                        withContext(Dispatchers.Main) { ivPreview?.setImageBitmap(bitmap) }
                    } catch (e: Throwable) {
                        CrashLog.report("paplp", e)
                    }
                }
            }
            // The first two input photos go into the two cover views. Returning to the covers
            // label leaves the whole block, so a missing first view skips the second cover too.
            run covers@{
                filePaths?.getOrNull(0)?.let { path ->
                    val request = Glide.with(this).load(path).listener(CoverLoadListener(this))
                    val view = ivCover1 ?: return@covers
                    request.into(view)
                }
                filePaths?.getOrNull(1)?.let { path ->
                    val request = Glide.with(this).load(path).listener(CoverRequestListener(this, 1))
                    val view = ivCover2
                    if (view != null) {
                        request.into(view)
                    }
                }
            }
        } else {
            val path = previewPath
            if (path != null) {
                var showCarousel = false
                // An editor run with more than one input shows a rotating carousel instead of one
                // preview. Preset inputs are shown from their remote URL and the others from their
                // local path.
                if (processType == 14731231) {
                    val images = brareLorParams?.inputImages?.map { if (it.isPreset) it.presetS3Url else it.localPath }
                        ?: emptyList()
                    if (images.size > 1) {
                        // Several images rotate in the preview while the editor runs
                        carouselImages = images
                        if (!isCarouselRunning) {
                            isCarouselRunning = true
                            carouselIndex = 0
                            showNextCarouselImage()
                        }
                        showCarousel = true
                    }
                }
                if (!showCarousel) {
                    safeLet(ivPreview, path) { view, image ->
                        Glide.with(this).load(image).into(view)
                    }
                }
            }
        }
        // Both listeners are added here and removed in onDestroy.
        updateBottomTip()
        restoreEngine.addListener(restoreObserver)
        brareLorCallback.processor.addListener(brareLorCallback)
    }

    /**
     * Restore failures are labeled for analytics. With no network the label is "network"; codes
     * 120, 121, 210, 213, 220 and 223 give "server"; 228 gives "nude"; any other code gives
     * "wrong". Code 228 shows the face dialog type 112, which closes the screen with result 380.
     * Other errors use the generic dialog.
     */
    override fun onRestoreError(error: Throwable) {
        val restoreError = error as? RestoreException
        if (restoreError != null) {
            val code = restoreError.code
            reportError(code)
            EventLogger.logRestore("a_airestore_process_wrong_all")
            EventLogger.logRestore(
                "a_airestore_process_wrong_" + if (!NetworkUtils.isConnected(this)) "network"
                else if (code != 120 && code != 121 && code != 210 && code != 213 && code != 220 && code != 223)
                    (if (code != 228) "wrong" else "nude")
                else "server"
            )
            if (code == 228) {
                EventLogger.logRestore("a_airestore_process_wrongpop_all")
                EventLogger.logRestore("a_airestore_process_wrongpop_nude_img")
                showFaceErrorDialog(112)
            } else {
                showErrorDialog(ErrorDialog.errorCodeOf(error))
            }
        } else {
            showErrorDialog(ErrorDialog.errorCodeOf(error))
        }
    }

    /**
     * A dismissed ad unlocks the run whether or not it was rewarded. finishProgress then completes
     * only a job that is already done.
     */
    override fun onAdDismissed(rewarded: Boolean) {
        isUnlocked = true
        isAdShowing = false
        finishProgress()
    }

    /**
     * Marks the run interrupted first. If the stay dialog is open, the error waits in
     * pendingEditorError until the user chooses to stay.
     */
    override fun onBrareLorError(e: Throwable?) {
        val editorError = e as? BrareLorException
        isInterrupted = true
        val dialog = stayDialog
        if (dialog != null && dialog.isShowingNow) {
            pendingEditorError = Pair(true, editorError)
            return
        }
        if (editorError != null) {
            val code = editorError.code
            reportError(code)
            // Code pairs map to editor tip dialogs: 214/228 give type 1, 215/233 give type 3 and
            // 216/234 give type 2. Every tip dialog closes the screen with result 380. Any other
            // code, or an error that is not an editor exception, opens the generic error dialog.
            when (code) {
                214, 228 -> {
                    Analytics.send("brarelor", "brarelor_input_show", EventLogger)
                    showEditorTipDialog(1)
                }
                215, 233 -> {
                    Analytics.send("brarelor", "brarelor_modelerror_show", EventLogger)
                    showEditorTipDialog(3)
                }
                216, 234 -> {
                    Analytics.send("brarelor", "brarelor_output_show", EventLogger)
                    showEditorTipDialog(2)
                }
                else -> {
                    Analytics.send("brarelor", "brarelor_process_error", EventLogger)
                    showErrorDialog(ErrorDialog.errorCodeOf(e))
                }
            }
        } else {
            Analytics.send("brarelor", "brarelor_process_error", EventLogger)
            showErrorDialog(ErrorDialog.errorCodeOf(e))
        }
    }

    override fun onBrareLorStart() {}

    /**
     * Elapsed time is logged in whole tens of seconds. 37 s gives "3", 109.999 s gives "10", and
     * 110 s or more gives "long".
     */
    override fun onRestoreSuccess(model: TaskResult<RestoreRequest.RestoreParams>) {
        ProcessStats.reportSuccess("AI restore")
        FeatureUsage.getInstance().record(9)
        logRestoreDone()
        val seconds = (UniqueClock.now() - startTime) / 1000 / 10
        Analytics.send(
            "airestore",
            "a_airestore_process_time_" + if (seconds > 10L) "long" else seconds.toString(),
            EventLogger
        )
        val result = RestoreResult()
        // Every output field is required. A missing one throws inside the try, and the error is
        // only reported, so isProcessDone stays false and no result page opens.
        try {
            val source = model.outputDirName
            val output = model.extra
            result.localSource = source!!
            result.remoteSource = model.resultDirName!!
            result.remoteResult = output!!.awsRelativePath
            result.localResult = output.extra.toString()
            restoreRecord.taskId = model.tag ?: ""
            restoreRecord.addResult(result)
            RestoreRepository.getInstance(this).save(restoreRecord)
            isProcessDone = true
            inProcessFlag = false
            logProcessDone()
            finishProgress()
        } catch (e: Throwable) {
            CrashLog.report("npaos", e)
        }
    }

    /**
     * Keeps the target and duration even while locked, for the reward replay. A restored percent
     * between the start and the target becomes the start: restored 40 with (0, 50, 1000) animates
     * 0.40 to 0.50, while with (51, 93) it is ignored. Either way it is cleared, so only the first
     * call can use it.
     */
    override fun onEnhancerProgress(progress: Int, target: Int, duration: Long) {
        Logger.d("onEnhancerProgress $progress%")
        progressTarget = target
        progressDuration = duration
        var from = progress
        val restored = restoredProgress
        if (from <= restored && restored <= target) {
            from = restored
        }
        restoredProgress = 0
        // Locked runs only record the step. onRewardClosed plays it once the reward is earned.
        if (isUnlocked) {
            progressAnimator.animate(from / 100.0f, target / 100.0f, duration)
        }
    }

    override fun onAdLoaded() {}

    /**
     * Stops the one-hour timer and drops it. Failures are reported rather than thrown, since
     * success paths call this in the middle of their work.
     */
    fun cancelTimer() {
        try {
            processTimer?.cancel()
            processTimer = null
        } catch (e: Throwable) {
            CrashLog.report("pacnccdt", e)
        }
    }

    override fun logEvent(action: String, event: String) {
        Analytics.send(action, event, EventLogger)
    }

    /**
     * Suffix for error analytics: filter and restore types have their own, and entrance source 300
     * marks the view variant of enhance.
     */
    fun errorSource(): String {
        val type = processType
        return if (type == 11431230) "filters_process"
        else if (type == 14431230) "airestore_img"
        else if (AppFlags.entranceSource == 300) "enhance_view" else "enhance"
    }

    /**
     * Restore start time goes into the record that onRestoreSuccess later saves.
     */
    override fun onRestoreStart() {
        restoreRecord.createTime = UniqueClock.now()
    }

    /**
     * Pairs each result path with the face id at the same index, but only when the face list and
     * the path list have the same length; otherwise it returns null. A missing face id becomes an
     * empty string.
     */
    fun buildFacePairs(): ArrayList<FaceImage>? {
        val model = aiPortraitResult
        if (model != null) {
            val paths = model.paths()
            val faces = portraitFaces
            if (faces != null && faces.size == paths.size) {
                val list = ArrayList<FaceImage>()
                paths.forEachIndexed { index, path ->
                    val faceId = portraitFaces?.get(index)?.faceId ?: ""
                    list.add(FaceImage(faceId, path))
                }
                return list
            }
        }
        return null
    }

    /**
     * Event name for each type. Sample runs always report "sample", and unknown types fall back to
     * "enhance".
     */
    fun processName(): String {
        if (isSample) {
            return "sample"
        }
        return when (processType) {
            1123341 -> "face"
            2134523, 2134524 -> "beautify"
            3632424, 3632425 -> "clarity"
            4331414, 4331415 -> "descratch"
            5343125, 5343126 -> "restore"
            9434123 -> "colorize"
            11431230 -> "filter"
            14431230 -> "airestore"
            14731231 -> "brarelor"
            else -> "enhance"
        }
    }

    /**
     * After the system finish, it clears the unlock flag and releases the toast tracker. A nonzero
     * entrance source is reset to 0 one second later.
     */
    override fun finish() {
        super.finish()
        isUnlocked = false
        toastTracker?.release()
        if (AppFlags.entranceSource != 0) {
            MainHandler.postDelayed({ AppFlags.entranceSource = 0 }, 1000L)
        }
    }

    /**
     * Sends two events: one suffixed with the time label and one with the process name.
     */
    override fun logTime(msg: String, timeLog: String) {
        Analytics.send("process", msg + "_" + timeLog, EventLogger)
        Analytics.send("process", msg + "_" + processName(), EventLogger)
    }

    override fun onAdFailed() {}

    /**
     * Skipped while the run is interrupted, paused or locked, so a frozen wave keeps its last
     * value.
     */
    override fun onProgressUpdate(progress: Float) {
        if (!isInterrupted && !isProgressPaused && isUnlocked) {
            waveView?.setProgress(progress)
            val percent = progress * 100
            // In right-to-left locales the figure is formatted with Locale.US, which keeps ASCII
            // digits. Other locales use the default locale's format.
            val text = if (TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL) {
                String.format(Locale.US, "%.1f", percent)
            } else {
                String.format("%.1f", percent)
            }
            tvPercent?.text = text + "%"
            val rounded = percent.roundToInt()
            currentProgress = rounded
            // A milestone m fires when lastTipProgress < m ≤ rounded, and at most one fires per
            // update. A jump from 10% to 70% sets the 15% title first, then 35% and 60% on the
            // next updates.
            val next = lastTipProgress + 1
            if (next <= 15 && 15 <= rounded) {
                lastTipProgress = 15
                tvTitle?.text = if (processType == 14731231) getString(R.string.a_Pref) else getString(R.string.enhanceProgress)
            } else if (next <= 35 && 35 <= rounded) {
                lastTipProgress = 35
                tvTitle?.text = if (processType == 14731231) getString(2131952362) else getString(2131952068)
            } else if (next <= 60 && 60 <= rounded) {
                lastTipProgress = 60
                tvTitle?.text = if (processType == 14731231) getString(2131951684)
                else getString(if (hasFace) 2131951690 else 2131951699)
            } else if (next <= 75 && 75 <= rounded) {
                lastTipProgress = 75
                tvTitle?.text = if (processType == 14731231) getString(2131951765)
                else getString(if (hasFace) 2131951998 else 2131951999)
            } else if (next <= 90 && 90 <= rounded) {
                lastTipProgress = 90
                tvTitle?.text = if (processType == 14731231) getString(2131952268) else getString(2131952770)
            }
        }
    }

    /**
     * Sample runs send one event and the others four, named by process and user group. The
     * view-entrance variant and the attribution tracker get their own "done" events.
     */
    fun logProcessDone() {
        if (isSample) {
            Analytics.send("try_process", "try_process_done", EventLogger)
        } else {
            EventLogger.logProcess("process_done_" + processName())
            val name = processName()
            EventLogger.logProcess("process_done_" + name + "_" + UserGroup.getInstance().groupTag())
            EventLogger.logProcess("process_done_all")
            EventLogger.logProcess("process_done_all_" + UserGroup.getInstance().groupTag())
        }
        if (AppFlags.entranceSource == 300) {
            Analytics.send("view", "a_view_change_process_done_" + ProcessTypes.eventName(processType) + "_view", EventLogger)
            Analytics.send("view", "a_view_change_process_done_all_view", EventLogger)
        }
        Analytics.app?.let { AttributionTracker.logEvent(it, "process_done") }
    }

    /**
     * Maps the type to a feature label for failure stats. Types outside the listed kinds return
     * without reporting.
     */
    fun reportError(code: Int) {
        val feature: String
        if (!ProcessTypes.isEnhance(processType) && !ProcessTypes.isTripleEnhance(processType)) {
            if (ProcessTypes.isBeautify(processType)) {
                feature = "Beautify"
            } else if (processType == 9434123) {
                feature = "Colorize"
            } else if (ProcessTypes.isFilter(processType)) {
                feature = "AI Filter"
            } else if (processType == 1123341) {
                feature = "AI Portrait"
            } else if (processType == 14431230) {
                feature = "AI restore"
            } else {
                // An unknown, non-enhance type that is not an editor run is left out of the stats.
                if (!ProcessTypes.isBrareLor(processType)) {
                    return
                }
                feature = "AI Editor"
            }
        } else {
            feature = "Enhance"
        }
        val message = ProcessStats.errorMessage(code)
        ProcessStats.reportFailure(ProcessStats.errorCategory(code), feature, message)
    }

    /**
     * Opening the ad resets the watermark toast flag and allows the unlock toast, since isAdClosed
     * becomes false.
     */
    override fun onAdShowed() {
        isAdShowing = true
        isAdClosed = false
        isAdToastShown = false
    }

    /**
     * Shows one carousel image and schedules the next one in 3 s. It stops once the screen is
     * finishing or destroyed, or when the index is out of range (an empty list).
     */
    fun showNextCarouselImage() {
        if (isFinishing || isDestroyed) return
        val path = carouselImages.getOrNull(carouselIndex) ?: return
        safeLet(ivPreview, path) { view, image ->
            Glide.with(this).load(image).into(view)
        }
        // The index wraps around: with three images it goes 0, 1, 2, 0.
        carouselIndex = (carouselIndex + 1) % carouselImages.size
        MainHandler.postDelayed({ showNextCarouselImage() }, 3000L)
    }

    /**
     * Keeps the latest model reported during a beautify job.
     */
    override fun onBeautifyUpdated(beautifyModel: BeautifyModel) {
        this.beautifyModel = beautifyModel
    }

    /**
     * Swaps which of the two cover frames is visible and reposts itself every 2 s, whichever
     * branch ran. When neither frame is visible, nothing changes but the repost still happens.
     */
    fun swapCovers() {
        val second = flCover2
        if (second != null && second.visibility == View.VISIBLE) {
            flCover1?.visibility = View.VISIBLE
            flCover2?.visibility = View.INVISIBLE
        } else {
            val first = flCover1
            if (first != null && first.visibility == View.VISIBLE) {
                flCover1?.visibility = View.INVISIBLE
                flCover2?.visibility = View.VISIBLE
            }
        }
        MainHandler.postDelayed({ swapCovers() }, 2000L)
    }

    /**
     * Builds one result record from the finished editor task and saves it in a new editor model
     * with the task's start time and directory. Missing ids and paths become empty strings.
     */
    override fun onBrareLorSuccess(model: BrareLorTask) {
        try {
            ProcessStats.reportSuccess("AI Editor")
            // The path lists are copied into new ArrayLists, so the saved result does not share
            // lists with the processor's task.
            val result = BrareLorResult(
                ArrayList(model.preparedFilePaths), ArrayList(model.uploadS3Paths), model.prompt, model.modelId,
                model.modelName, model.resolution, model.ratio, model.processId ?: "", model.resultS3Path ?: "",
                model.resultLocalPath ?: "", model.costs
            )
            val editorModel = BrareLorModel(beginTimestamp = model.beginTimestamp, fileDirName = model.processDirName)
            editorModel.resultData.add(result)
            AiEditorRepository.getInstance(this).save(editorModel)
            brareLorModel = editorModel
            isProcessDone = true
            inProcessFlag = false
            logProcessDone()
            finishProgress()
            cancelTimer()
        } catch (e: Throwable) {
            CrashLog.report("npaeos", e)
        }
    }

    /**
     * When the animator reports the end of its run, the result page opens.
     */
    override fun onProgressEnd() {
        completeProcess()
    }

    /**
     * Ends the run. It first checks a slice of the app's certificate signature against a fixed
     * value and calls fail() on any mismatch or exception, then shows 100%, flushes a pending
     * share task and opens the result.
     */
    @SuppressLint("SetTextI18n")
    fun completeProcess() {
        try {
            // Characters 187 to 217 of the signature string, 31 in all. A shorter string makes
            // substring throw, and the catch turns that into fail() too.
            val signature = CertificateGuard.signature(this).substring(187, 218)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "50407130d4d6f756e7461696e205669".toByteArray(Charsets.UTF_8)
            // Compares a random prefix or the whole certificate part
            if (System.currentTimeMillis() % 2 == 0L) {
                // On even milliseconds only a prefix is compared: bytes 0..end, with end drawn
                // from 0 to 14 for 31 bytes. A full match sets result to 134217728, which is
                // 0x8000000, so the xor is 0; a mismatch sets 16 and calls fail().
                val end = CertificateGuard.random.nextInt(0, bytes.size / 2)
                var index = 0
                val result: Int
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    CertificateGuard.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                CertificateGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CertificateGuard.fail()
        }
        CompleteGuard.verify(this)
        val text = if (TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL) {
            String.format(Locale.US, "%d", 100)
        } else {
            String.format("%d", 100)
        }
        tvPercent?.text = text + "%"
        // A share task key from the intent is flushed once the job is done. The helper is created
        // only on first use.
        val key = pendingTaskKey
        if (key != null) {
            if (pendingShareHelper == null) {
                pendingShareHelper = PendingShareHelper(this)
            }
            pendingShareHelper?.handler?.flush(key)
        }
        // The animator is canceled before the wave is set to full, so a late frame cannot pull the
        // wave below 100%.
        progressAnimator.cancel()
        waveView?.setProgress(1.0f)
        // Posted on waveView after 500 ms. If waveView is null, nothing is posted, so neither the
        // result page nor the finish happens.
        waveView?.postDelayed({
            val enhancer = enhancerResult
            val beautify = beautifyResult
            val colorize = colorizeResult
            when {
                enhancer != null -> openEnhanceResult(enhancer)
                beautify != null -> openBeautifyResult(beautify)
                colorize != null -> openColorizeResult(colorize)
                filterResult != null -> openFilterResult()
                brareLorModel != null -> openBrareLorResult()
                // The portrait page opens only when both the result and the style are present.
                aiPortraitResult != null -> safeLet(aiPortraitResult, portraitStyle, ShowAiPortraitResultCallback(this))
                // Restore runs keep their result in restoreRecord rather than a result field, so
                // they are matched by type and handed to ResultExitRunnable.
                processType == 14431230 -> ResultExitRunnable(this, 2).run()
            }
            // Runs after whichever page opened, or none, and always clears the in-process flag.
            finishWithoutExit()
        }, 500L)
    }

    /**
     * Final leg from the last target to 100% over 1.5 s, for example 0.93 to 1.0. It runs only
     * when the job is done and unlocked, nothing has interrupted it and no error dialog is
     * showing.
     */
    fun finishProgress() {
        if (isInterrupted) {
            return
        }
        if (isProcessDone && isUnlocked) {
            val dialog = errorDialog
            if (dialog != null && dialog.isShowing) {
                return
            }
            progressAnimator.animate(progressTarget / 100.0f, 1.0f, 1500L)
        }
    }

    override fun onRestoreProgress(model: TaskResult<*>) {
    }

    /**
     * The unlock toast appears only while the reward ad is still open. Before the screen allows
     * toasts it is only marked pending, and onResume shows it later.
     */
    fun showUnlockToast() {
        if (isAdClosed) {
            return
        }
        if (!canShowToast) {
            pendingToast = true
            return
        }
        tipToast?.cancel()
        unlockToast?.cancel()
        unlockToast = null
        var toast: Toast? = null
        try {
            val created = Toast(applicationContext)
            val view = View.inflate(applicationContext, R.layout.a_layout_ai_trigger_words_tip, null)
            created.view = view
            val icon = view.findViewById<AppCompatImageView>(2131362822)
            val text: TextView = view.findViewById<AppCompatTextView>(2131364131)
            icon.setImageResource(2131231559)
            text.text = getString(R.string.tab_edit)
            // Sits at the bottom, 100 dp up, and a posted cancel removes it after 3 s.
            created.setGravity(Gravity.BOTTOM, 0, ScreenUtils.dp2px(this, 100.0f))
            created.duration = Toast.LENGTH_LONG
            toast = created
        } catch (e: Throwable) {
            CrashLog.report("pagest", e)
        }
        // If inflating failed, the toast is null, nothing shows, and the pending mark is still
        // cleared.
        unlockToast = toast
        toast?.show()
        pendingToast = false
        MainHandler.postDelayed({ unlockToast?.cancel() }, 3000L)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A VIP purchase result (request 310, result 200) lifts the interruption, unlocks the run,
        // finishes a done job and closes the reward dialog.
        if (requestCode == 310 && resultCode == 200 && VipUtils.isVip(PurchaseManager.getInstance(this).purchaseState)) {
            isInterrupted = false
            isUnlocked = true
            isAdShowing = false
            finishProgress()
            val dialog = rewardDialog
            if (dialog != null && dialog.isShowing) {
                rewardDialog?.dismiss()
            }
        }
    }

    /**
     * Back never leaves directly. Editor runs show the stay dialog: staying replays a held editor
     * error and quitting finishes. Other runs show the quit dialog and freeze progress.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Analytics.send("process", "process_back_" + processName(), EventLogger)
        if (processType == 14731231) {
            Analytics.send("brarelor", "brarelor_process_close", EventLogger)
            Analytics.send("brarelor", "brarelor_process_stay_show", EventLogger)
            if (stayDialog == null) {
                stayDialog = EditorTipDialog(this, 0, StayDialogListener(this))
            }
            // The stay and quit actions are set again each time back is pressed, on the same
            // dialog instance.
            stayDialog?.setOnStay {
                val pending = pendingEditorError
                if (pending.first) {
                    pendingEditorError = Pair(false, null)
                    onBrareLorError(pending.second)
                }
            }
            stayDialog?.setOnQuit { finishWithoutExit() }
            stayDialog?.showDialog()
        } else {
            Analytics.send("process", "process_back_show", EventLogger)
            // The quit dialog is built once. Its title is set each time it is shown.
            if (quitDialog == null) {
                val dialogListener = QuitDialogListener(this)
                val created = QuitDialog(this, dialogListener)
                created.setupViews()
                quitDialog = created
            }
            val dialog = quitDialog
            if (dialog != null) {
                dialog.tvTitle?.text = dialog.activity.getString(2131951825)
                dialog.show()
                dialog.listener.activity.isInterrupted = true
            }
        }
    }

    /**
     * The unlock and ad flags and the saved editor task are restored before super.onCreate runs,
     * so they are in place before any setup the base class does inside it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isUnlocked = savedInstanceState.getBoolean("bk_b_irf", false)
            hasShownAd = savedInstanceState.getBoolean("bk_b_hsa", false)
            // From API 33 the typed getParcelable is used; earlier versions use the untyped call
            // and a cast.
            val task: SavedEditorTask? = if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getParcelable("bk_p_aet", SavedEditorTask::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<android.os.Parcelable>("bk_p_aet") as? SavedEditorTask
            }
            savedEditorTask = task
            // Saved progress is only used together with a saved task, so a run starting fresh
            // begins at 0.
            restoredProgress = if (task != null) savedInstanceState.getInt("bk_i_p", 0) else 0
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Tears down the dialogs, toasts, timer and ad, and stores the in-process flag. That flag is
     * true only if the run ended without a success path or finishWithoutExit.
     */
    override fun onDestroy() {
        super.onDestroy()
        toastTracker?.release()
        RewardAdManager.destroy(this)
        cancelTimer()
        progressAnimator.cancel()
        errorDialog = null
        rewardDialog = null
        quitDialog = null
        stayDialog = null
        toastTracker = null
        tipToast?.cancel()
        unlockToast?.cancel()
        tipToast = null
        unlockToast = null
        waveView = null
        // Read by the next initData to log a screen left before success.
        AppPrefs.getInstance(this).isInProcess = inProcessFlag
        pendingShareHelper?.release()
        restoreEngine.removeListener(restoreObserver)
        brareLorCallback.processor.removeListener(brareLorCallback)
    }

    override fun onPause() {
        super.onPause()
        RewardAdManager.onPause(this)
    }

    /**
     * Toasts are allowed 500 ms after resume, and a toast that waited meanwhile is shown then.
     */
    override fun onResume() {
        super.onResume()
        RewardAdManager.onResume(this)
        MainHandler.postDelayed({
            canShowToast = true
            if (pendingToast) {
                showUnlockToast()
            }
        }, 500L)
    }

    /**
     * For editor runs it saves the active or pending task, but only when the processor is not in
     * the error state and uploads have happened. Otherwise it saves null, and the saved progress
     * is then ignored on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("bk_b_irf", isUnlocked)
        outState.putBoolean("bk_b_hsa", hasShownAd)
        if (processType == 14731231) {
            val processor = brareLorProcessor
            val task = processor.request ?: processor.pendingRequest
            var saved: SavedEditorTask? = null
            if (task != null && processor.state != ProcessState.ERROR && task.uploadS3Paths.isNotEmpty()) {
                saved = SavedEditorTask(
                    task.processDirName, task.preparedFilePaths, task.uploadS3Paths, task.processId ?: "",
                    task.requestTime ?: 0L, task.beginTimestamp
                )
            }
            outState.putParcelable("bk_p_aet", saved)
            outState.putInt("bk_i_p", currentProgress)
        }
    }

    override fun onAiPortraitUpdated(aiPortraitModel: AiPortraitModel) {
        this.aiPortraitModel = aiPortraitModel
    }

    /**
     * Non-VIP users get their done count raised, stopping at 2.
     */
    fun onEnhancerSuccess(enhancerModel: EnhancerModel) {
        EnhanceGuard.verify(this)
        SignatureGuard.verify(this)
        ProcessStats.reportSuccess("Enhance")
        FeatureUsage.getInstance().record(1)
        enhancerResult = enhancerModel
        inProcessFlag = false
        isProcessDone = true
        finishProgress()
        cancelTimer()
        showUnlockToast()
        if (!AppPrefs.getInstance(this).isVip() && AppPrefs.getInstance(this).processDoneCount < 2) {
            val prefs = AppPrefs.getInstance(this)
            prefs.processDoneCount = prefs.processDoneCount + 1
        }
        logProcessDone()
    }

    /**
     * Preloads preview images of every style in the chosen style's group, so later screens can
     * show them from Glide's cache.
     */
    fun preloadPortraitStyles() {
        val style = portraitStyle ?: return
        val styles = StyleRepository.findGroup(style.styleId)
        styles?.forEach {
            Glide.with(this).load(it.previewUrl).preload()
        }
    }

    /**
     * Face-check codes open face dialogs, whose action closes the screen with result 380. Other
     * codes open the generic dialog unless one is already showing.
     */
    override fun onProcessError(errorCode: Int, e: Throwable?) {
        reportError(errorCode)
        when (errorCode) {
            224 -> {
                Logger.i("process", "detect no face")
                // Filter runs (type 11431230) get their own no-face and occlusion dialog types,
                // 104 and 106, instead of 101 and 103.
                showFaceErrorDialog(if (processType == 11431230) 104 else 101)
            }
            225, 226 -> {
                Logger.i("process", "detect face with glasses")
                showFaceErrorDialog(102)
            }
            227 -> {
                Logger.i("process", "detect face occlusion")
                showFaceErrorDialog(if (processType == 11431230) 106 else 103)
            }
            228 -> {
                Logger.i("process", "detect input image improper")
                showFaceErrorDialog(108)
            }
            else -> {
                val dialog = errorDialog
                if (dialog != null && dialog.isShowing) {
                    return
                }
                Logger.i("process", "other error type")
                val code = ErrorDialog.errorCodeOf(e)
                val message = e?.message
                Logger.i("process", "other error type:$code, errorCode:$errorCode, e:$message")
                showErrorDialog(code)
            }
        }
    }

    /**
     * Without a source path or a filter type nothing starts. Quality is 4 for VIP users and 1
     * otherwise.
     */
    fun startFilterJob() {
        val path = filePath ?: return
        val type = filterType ?: return
        val model = filterModel
        if (model != null) {
            val groupIndex = intent.getIntExtra("ei_pfgi", 0)
            val stencilId = filterStencilId
            val quality = if (VipUtils.isVip(PurchaseManager.getInstance(this).purchaseState)) 4 else 1
            if (stencilId != null) {
                // With a saved model, an unknown stencil id returns without starting a job or
                // showing a dialog.
                val stencil = StencilStore.find(stencilId) ?: return
                val needPro = !stencil.isFree()
                if (groupIndex == 0) {
                    ProcessLauncher.filterWithStencil(this, filterModel!!, type, File(path), stencilId, needPro, quality, this)
                } else {
                    ProcessLauncher.filterWithStencilV2(this, filterModel!!, type, stencilId, File(path), needPro, quality, this)
                }
            } else if (groupIndex != 0) {
                if (groupIndex != 1) {
                    if (groupIndex == 2) {
                        ProcessLauncher.filterGroupTwo(this, filterModel!!, type, File(path), quality, this)
                    }
                } else {
                    ProcessLauncher.filterGroupOne(this, filterModel!!, type, File(path), quality, this)
                }
            } else {
                ProcessLauncher.filter(this, filterModel!!, File(path), type, quality, this)
            }
        } else {
            // Without a saved model a stencil id is required. An unknown stencil sends the user to
            // the main entrance instead.
            val stencilId = filterStencilId ?: return
            val stencil = StencilStore.find(stencilId)
            if (stencil == null) {
                EntranceMainActivity.start(this, null, null, false)
                return
            }
            val file = File(path)
            val needPro = !stencil.isFree()
            ProcessLauncher.filterStencil(this, file, type, stencilId, needPro, filterIndex, this)
        }
    }

    /**
     * The filter type's ordinal picks the usage record: 0 gives 7, 1 gives 8, 2 gives 6, and any
     * other ordinal throws.
     */
    override fun onFilterSuccess(model: FilterModel) {
        FilterGuard.verify(this)
        FilterSignGuard.verify(this)
        ProcessStats.reportSuccess("AI Filter")
        val type = filterType
        if (type != null) {
            val usage = when (type.ordinal) {
                0 -> 7
                1 -> 8
                2 -> 6
                else -> throw NoWhenBranchMatchedException()
            }
            FeatureUsage.getInstance().record(usage)
        }
        filterResult = model
        inProcessFlag = false
        isProcessDone = true
        // The crop state records hasFace under the first slot for picker runs and the second
        // otherwise. The model is then saved through a new CropStateManager.
        if (isFromPicker) {
            CropStateManager(model).updateFirstState(hasFace = hasFace)
        } else {
            CropStateManager(model).updateSecondState(hasFace = hasFace)
        }
        filterResult?.let { FilterRepository.getInstance(this).updateFilterModel(CropStateManager(it)) }
        finishProgress()
        cancelTimer()
        showUnlockToast()
        logProcessDone()
    }

    /**
     * Picks the launch by two things: whether a saved portrait model exists and whether the style
     * is multi-face. safeLet starts nothing if one of its values is null.
     */
    fun startPortraitJob() {
        if (portraitStyle != null && aiPortraitModel != null) {
            val style = portraitStyle
            if (style != null && style.isMultiFace()) {
                safeLet(filePaths, portraitStyle, aiPortraitModel) { paths, portrait, model ->
                    ProcessLauncher.portrait(this, paths, portrait, model, this)
                }
            } else {
                safeLet(portraitStyle, aiPortraitModel) { portrait, model ->
                    ProcessLauncher.portrait(this, portrait, model, this)
                }
            }
        } else {
            val style = portraitStyle
            if (style != null && style.isMultiFace()) {
                safeLet(filePaths, portraitStyle) { paths, portrait ->
                    ProcessLauncher.portrait(this, paths, portrait, this)
                }
            } else {
                safeLet(filePath, portraitStyle) { path, portrait ->
                    ProcessLauncher.portrait(this, path, portrait, this)
                }
            }
        }
    }

    override fun onFilterUpdated(model: FilterModel) {
        filterModel = model
    }

    /**
     * Freezes progress and shows a tip dialog whose confirm closes the screen with result 380.
     */
    fun showEditorTipDialog(type: Int) {
        isInterrupted = true
        val listener = object : EditorTipDialog.Listener {
            override fun onConfirm() {
                setResult(380)
                finishWithoutExit()
            }
        }
        EditorTipDialog(this, type, listener).showDialog()
    }

    /**
     * Same pattern for face problems: the dialog's action closes with result 380.
     */
    fun showFaceErrorDialog(type: Int) {
        isInterrupted = true
        FaceErrorDialog.Factory.create(this, object : FaceErrorDialog.Listener {
            override fun onAction() {
                setResult(380)
                finishWithoutExit()
            }
        }, type).show()
    }

    /**
     * Logs, closes the reward dialog and freezes progress. While the quit dialog is open the code
     * is only stored in pendingError.
     */
    fun showErrorDialog(code: Int) {
        Analytics.send("process", "process_error_show_" + errorSource(), EventLogger)
        val reward = rewardDialog
        if (reward != null && reward.isShowing) {
            rewardDialog?.dismiss()
        }
        isInterrupted = true
        val quit = quitDialog
        if (quit != null && quit.isShowing) {
            pendingError = Pair(true, code)
            return
        }
        // The error dialog is built only when none exists. A later error reuses it, and its retry
        // still sees the code from the first call.
        if (errorDialog == null) {
            val listener = object : ErrorDialog.Listener {
                // An editor run with code 0 only stops the timer on retry. Every other case closes
                // the screen with result 390.
                override fun onRetry() {
                    if (processType == 14731231 && code == 0) {
                        cancelTimer()
                    } else {
                        setResult(390)
                        finishWithoutExit()
                    }
                }

                // Dismissal clears the field, so the next error builds a new dialog with its own
                // code.
                override fun onDismiss() {
                    errorDialog = null
                    Analytics.send("process", "process_close_" + errorSource(), EventLogger)
                }
            }
            errorDialog = ErrorDialog.create(this, false, listener)
        }
        errorDialog?.show(code, true)
    }

    /**
     * Sample runs log under "sample". Otherwise the process name is appended only when withName is
     * true.
     */
    override fun logProcess(msg: String, withName: Boolean) {
        if (isSample) {
            Analytics.send("sample", msg, EventLogger)
        } else if (withName) {
            Analytics.send("process", msg + "_" + processName(), EventLogger)
        } else {
            Analytics.send("process", msg, EventLogger)
        }
    }

    /**
     * Sample runs map the type to a sample kind: beautify 1, clarity 6, descratch 4, restore
     * variants 7, colorize 3, anything else 5. The job is then started from a saved model if there
     * is one, else from the file path.
     */
    fun startEnhanceJob() {
        if (isSample) {
            val type = when (processType) {
                2134523, 2134524 -> 1
                3632424, 3632425 -> 6
                4331414, 4331415 -> 4
                5343125, 5343126 -> 7
                9434123 -> 3
                else -> 5
            }
            if (ProcessTypes.isEnhance(processType)) {
                val model = enhancerModel
                if (model != null) {
                    ProcessLauncher.sampleEnhance(this, model, type, examplePosition, this)
                } else {
                    val path = filePath
                    if (path != null) {
                        ProcessLauncher.sampleEnhance(this, File(path), type, examplePosition, this)
                    }
                }
            } else if (ProcessTypes.isTripleEnhance(processType)) {
                val model = enhancerModel
                if (model != null) {
                    ProcessLauncher.sampleTripleEnhance(this, model, type, examplePosition, this)
                } else {
                    val path = filePath
                    if (path != null) {
                        ProcessLauncher.sampleTripleEnhance(this, File(path), type, examplePosition, this)
                    }
                }
            } else if (processType == 9434123) {
                val path = filePath
                if (path != null) {
                    ProcessLauncher.sampleColorize(this, File(path), examplePosition, this)
                }
            } else if (ProcessTypes.isSingleBeautify(processType)) {
                val model = beautifyModel
                if (model != null) {
                    ProcessLauncher.sampleBeautify(this, model, examplePosition, this)
                } else {
                    val path = filePath
                    if (path != null) {
                        ProcessLauncher.sampleBeautify(this, File(path), examplePosition, this)
                    }
                }
            } else if (ProcessTypes.isTripleBeautify(processType)) {
                val model = beautifyModel
                if (model != null) {
                    ProcessLauncher.sampleTripleBeautify(this, model, examplePosition, this)
                } else {
                    val path = filePath
                    if (path != null) {
                        ProcessLauncher.sampleTripleBeautify(this, File(path), examplePosition, this)
                    }
                }
            } else if (processType == 1123341) {
                startPortraitJob()
                preloadPortraitStyles()
            } else if (ProcessTypes.isFilter(processType)) {
                startFilterJob()
            } else if (processType == 14431230) {
                launch { processSampleRestore() }
            }
        } else {
            // Real runs dispatch on the exact type. Single and triple variants of enhance and
            // beautify have separate launches, and an unknown type starts nothing.
            when (processType) {
                1023341, 3632424, 4331414, 5343125 -> {
                    val model = enhancerModel
                    if (model != null) {
                        ProcessLauncher.enhance(this, model, this)
                    } else {
                        val path = filePath
                        if (path != null) {
                            ProcessLauncher.enhance(this, File(path), this)
                        }
                    }
                }
                1023342, 3632425, 4331415, 5343126 -> {
                    val model = enhancerModel
                    if (model != null) {
                        ProcessLauncher.tripleEnhance(this, model, this)
                    } else {
                        val path = filePath
                        if (path != null) {
                            ProcessLauncher.tripleEnhance(this, File(path), this)
                        }
                    }
                }
                1123341 -> {
                    startPortraitJob()
                    preloadPortraitStyles()
                }
                2134523 -> {
                    val model = beautifyModel
                    if (model != null) {
                        ProcessLauncher.beautify(this, model, false, this)
                    } else {
                        val path = filePath
                        if (path != null) {
                            ProcessLauncher.beautify(this, File(path), false, this)
                        }
                    }
                }
                2134524 -> {
                    val model = beautifyModel
                    if (model != null) {
                        ProcessLauncher.beautify(this, model, true, this)
                    } else {
                        val path = filePath
                        if (path != null) {
                            ProcessLauncher.beautify(this, File(path), true, this)
                        }
                    }
                }
                9434123 -> {
                    val path = filePath
                    if (path != null) {
                        ProcessLauncher.colorize(this, File(path), this)
                    }
                }
                11431230 -> startFilterJob()
                14431230 -> {
                    val path = filePath
                    if (path != null) {
                        restoreEngine.startLoad(this, EnhanceState.SourceMedia.FilePath(path), false, RestoreRequest.RestoreParams(""))
                    }
                }
                // Editor runs show the prompt and the model icon. The saved task from a recreated
                // screen is passed once, and then cleared so a later start begins fresh.
                14731231 -> {
                    val params = brareLorParams
                    if (params != null) {
                        llEditPrompt?.visibility = View.VISIBLE
                        tvEditPrompt?.text = params.prompt
                        val view = ivEditPic
                        if (view != null) {
                            Glide.with(this).load(params.modelIcon)
                                .transform(CornerTransformation(UiDimens.cornerRadius()))
                                .placeholder(2131231754)
                                .into(view)
                        }
                        brareLorProcessor.start(this, params, savedEditorTask)
                        savedEditorTask = null
                    }
                }
                else -> {}
            }
        }
        // The two checks run after any launch, and also when none started.
        JobGuard.verify(this)
        EnhanceGuard.verify(this)
    }

    /**
     * One event name joins the message, the process name and the exception label.
     */
    override fun logException(msg: String, exceptionLog: String) {
        Analytics.send("process", msg + "_" + processName() + "_" + exceptionLog, EventLogger)
    }

    /**
     * Opens the editor result by model id together with the params' origin, which is empty when
     * there are no params.
     */
    fun openBrareLorResult() {
        val model = brareLorModel
        if (model != null) {
            val origin = brareLorParams?.origin ?: ""
            val intent = Intent(this, RAiEResult::class.java)
            intent.putExtra("ae_l_t", model.id)
            intent.putExtra("ae_o", origin)
            startActivity(intent)
        }
    }

    fun openFilterResult() {
        val model = filterResult
        if (model != null) {
            // Filter results are found on the next screen by their begin timestamp, not a row id.
            val id = model.beginTimestamp
            val intent = Intent(this, RFilterResult::class.java)
            intent.putExtra("edkl_ts", id)
            startActivity(intent)
        }
    }

    /**
     * Runs the same prefix-or-whole check as completeProcess, but on signature characters 2453 to
     * 2483, before the result is recorded.
     */
    override fun onBeautifySuccess(beautifyModel: BeautifyModel) {
        try {
            val signature = SignatureApkGuard.signature(this).substring(2453, 2484)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "0c065ae19f608532b43a846e8ce3c0a".toByteArray(Charsets.UTF_8)
            // Compares a random prefix or the whole signature part
            if (System.currentTimeMillis() % 2 == 0L) {
                // Even milliseconds compare bytes 0..end with end from 0 to 14; a match leaves
                // 0x8000000, whose xor is 0, and a mismatch leaves 16, which calls fail().
                val end = SignatureApkGuard.random.nextInt(0, bytes.size / 2)
                var index = 0
                val result: Int
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureApkGuard.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureApkGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureApkGuard.fail()
        }
        BeautifyGuard.verify(this)
        ProcessStats.reportSuccess("Beautify")
        FeatureUsage.getInstance().record(2)
        beautifyResult = beautifyModel
        inProcessFlag = false
        isProcessDone = true
        finishProgress()
        cancelTimer()
        showUnlockToast()
        logProcessDone()
        // Non-VIP users get their done count raised, stopping at 2, just as for enhance.
        if (!AppPrefs.getInstance(this).isVip() && AppPrefs.getInstance(this).processDoneCount < 2) {
            val prefs = AppPrefs.getInstance(this)
            prefs.processDoneCount = prefs.processDoneCount + 1
        }
    }

    /**
     * Same flow as openEnhanceResult, with the beautify model's id.
     */
    fun openBeautifyResult(model: BeautifyModel) {
        if (isSample) {
            val position = examplePosition
            val type = processType
            AppFlags.showResultAd = false
            val prefs = AppPrefs.getInstance(this)
            prefs.resultShowCount = prefs.resultShowCount + 1
            val intent = Intent(this, RResultAShow::class.java)
            intent.putExtra("edi_pt", type)
            intent.putExtra("edl_edbt", model.id)
            intent.putExtra("edb_iep", true)
            intent.putExtra("edi_epi", position)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        } else {
            val type = processType
            AppFlags.showResultAd = false
            val prefs = AppPrefs.getInstance(this)
            prefs.resultShowCount = prefs.resultShowCount + 1
            val intent = Intent(this, RResultAShow::class.java)
            intent.putExtra("edi_pt", type)
            intent.putExtra("edl_edbt", model.id)
            intent.putExtra("edb_iep", false)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * The static helpers let dialogs and listeners act on a given screen without holding state of
     * their own.
     */
    companion object {
        const val DEFAULT_STATE = 0

        /** The origin photo has loaded (facetemplate ImageLoadListener): it becomes the preview. */
        @JvmStatic
        fun showOriginPhoto(activity: NewProcessActivity, resource: Drawable) {
            activity.ivPreview?.setImageDrawable(resource)
        }

        /** Leaving from the quit dialog (LeaveClickListener): closes the screen without the exit flow. */
        @JvmStatic
        fun closeProcess(activity: NewProcessActivity) {
            activity.finishWithoutExit()
        }

        /**
         * Restore completion sends two fixed events. Both sample and real restore runs call it.
         */
        @JvmStatic
        fun logRestoreDone() {
            Analytics.send("airestore", "a_airestore_process_done_all", EventLogger)
            Analytics.send("airestore", "a_airestore_process_done_img", EventLogger)
        }

        /**
         * Starts a restore run from the picker. A fast second click is ignored, and the result
         * comes back under request code 3000.
         */
        fun start(activity: AppCompatActivity, filePath: String) {
            if (!ClickThrottle.isFastClick(activity)) {
                val intent = Intent(activity, RProcess::class.java)
                intent.putExtra("es_fp", filePath)
                intent.putExtra("ei_em", 14431230)
                intent.putExtra("eb_ifp", true)
                activity.startActivityForResult(intent, 3000)
            }
        }
    }
}
