/*
 * Shows a finished AI video result on a looping ExoPlayer and offers an HD upgrade of it. initView
 * looks up the video's config entry, and applyEdgeToEdge binds the views, wires the clicks, sizes
 * the labels and starts playback. A tap on the result image or the loading animation enters
 * startHdUpgrade. It checks the shared TaskProcessHolder task, the network and the retry flag,
 * then either resumes the HdVideoResultController or shows the HD offer dialog. The controller
 * calls back through HdResultHelper, which switches the screen between a failed state and a
 * waiting state by setting retryPending and isProcessing.
 */
package ai.photo.enhancer.photoclear.video.d_result

import ai.photo.enhancer.photoclear.SharedInstance as PhotoClearApp
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoSelectTwoFace
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import app.analytics.EventLogger
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import textsize.ViewTextSizer as AutoSizeConfig
import com.airbnb.lottie.LottieAnimationView
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.VideoConfigRepo
import app.device.NetworkUtils
import app.device.setDebouncedClickListener
import hddialog.HdResultDialog
import app.gartavo.HdVideoResultController
import app.gartavo.VideoFixTaskProcess as TaskProcessHolder
import app.iap.IapRepo
import app.iap.ProductCatalog
import insets.InsetHelper
import kotlinx.coroutines.Job
import logging.logError
import app.media.model.TransformMediaModel
import app.model2.VideoModel
import app.home.ProcessData
import app.helper.SubscriptionHelper
import textsize.TextSizeRunnable
import app.media2.TextSizeSyncListener
import app.ui.util.ToastHelper
import device.ActivityUtils as ActivityState
import app.ui.action.ActivityFlagHolder
import app.ui.action.BackCloseTracker
import app.ui.action.MultiActionRunner
import app.ui.action.PlaybackStateListener
import systemwindow.SystemWindowHelper as WindowHelper
import java.io.File

open class AiVideoResultBActivity : BaseAiVideoResultActivity() {
    var resultImage: AppCompatImageView? = null
    var loadingAnimation: LottieAnimationView? = null
    var titleText: AppCompatTextView? = null
    var messageText: AppCompatTextView? = null
    var subtitleText: AppCompatTextView? = null
    var primaryText: AppCompatTextView? = null
    var secondaryText: AppCompatTextView? = null
    var actionButton: View? = null
    var secondaryButton: View? = null
    var hintView: View? = null
    var tipText: AppCompatTextView? = null


    val doneButton by bindView<View>(R.id.btnDone)
    var videoItem: VideoModel? = null

    /**
     * Cancelled by every touch in dispatchTouchEvent.
     */
    var pendingJob: Job? = null
    var dialog: HdResultDialog? = null
    /**
     * Compared by processor.isCurrentVideo to tell whether the shared task belongs to this screen;
     * empty by default.
     */
    var videoKey = ""
    /**
     * Set by HdResultHelper.showError so the next tap on the result retries instead of opening the
     * dialog; cleared by displayNormal and by the retry path.
     */
    var retryPending = false
    /**
     * While true, isResultShowing is true and startHdUpgrade refuses with a toast.
     */
    var isProcessing = false
    /** Set once the HD video is saved. */
    var isHdReady = false
    /**
     * Model that the retry path hands to the controller; kept across recreation under
     * "aivideorb_tmm".
     */
    var tempVideoModel: TransformMediaModel? = null

    val lazyTracker: BackCloseTracker by lazy { BackCloseTracker(this) }

    /**
     * Created on first use, so the controller and its HdResultHelper are bound to this activity
     * instance.
     */
    val processor: HdVideoResultController by lazy {
        HdVideoResultController(this, HdResultHelper(this))
    }

    /**
     * Returns "pro" when ProductCatalog accepts the stored purchase type, else "free"; used as an
     * analytics event suffix, e.g. "a_video_view_hdpop_show_free".
     */
    fun getMemberType(): String {
        val isPro = ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)
        return if (isPro) "pro" else "free"
    }

    /** The member type under the name the HD offer's click events use. */
    fun getEntranceName(): String = getMemberType()


    /**
     * True while the loading animation is visible or processing is flagged; the base onBackPressed
     * then finishes instead of asking to save.
     */
    final override fun isResultShowing(): Boolean = loadingAnimation?.isVisible == true || isProcessing


    /**
     * Every touch cancels pendingJob and hides the hint before normal dispatch, so the hint only
     * lasts until the first touch.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        pendingJob?.cancel(null)
        hintView?.isVisible = false
        return super.dispatchTouchEvent(ev)
    }

    final override fun getLayoutId(): Int = R.layout.d1


    /**
     * Posted to tipText so it runs after layout, when the view's width is known.
     */
    inner class CalcTextRunnable : Runnable {

        override fun run() {
            val view = tipText ?: return

            try {
                // Hides the tip when its text would wrap past two lines.
                val availableWidth = view.width - view.paddingLeft
                // Newlines are removed so the whole text is measured as one run.
                val singleLineText = view.text.toString().replace("\n", "")
                // Integer division truncates: text 500px wide in 200px gives 2, so the tip is
                // hidden; 399px gives 1, so it stays visible. A zero width throws
                // ArithmeticException, which the catch logs, leaving visibility unchanged.
                val needLines =
                    view.paint.measureText(singleLineText).toInt() / availableWidth
                view.isVisible = needLines < 2
            } catch (e: Exception) {
                "cnmaxlines".logError(e)
            }
        }
    }


    final override fun initView() {
        WindowHelper.setup(this)
        InsetHelper.setup(this)

        super.initView()
        // First config whose id equals videoId; null when there are no configs or none match,
        // which leaves the guide texts empty and sends openSelectPhoto to the photo list.
        videoItem = VideoConfigRepo.getVideoConfigs()?.firstOrNull {
            videoId == it.id
        }
    }

    final override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        hintView = findViewById(R.id.btnBack)
        tipText = findViewById(R.id.video_tip)
        resultImage = findViewById(R.id.imageResult)
        loadingAnimation = findViewById(R.id.loadingView)
        titleText = findViewById(R.id.tvTitle)
        messageText = findViewById(R.id.tvMessage)
        subtitleText = findViewById(R.id.tvSubTitle)
        actionButton = findViewById(R.id.btnAction)
        secondaryButton = findViewById(R.id.layoutButton)
        primaryText = findViewById(R.id.tvPrimaryText)
        secondaryText = findViewById(R.id.tvSecondaryText)

        titleText?.text = videoItem?.guideTitleText
        subtitleText?.text = videoItem?.guideContentText
        resultImage?.setDebouncedClickListener { startHdUpgrade() }
        loadingAnimation?.setDebouncedClickListener { startHdUpgrade() }
        actionButton?.setDebouncedClickListener { openSelectPhoto() }
        // Consumes clicks on the done area.
        doneButton?.setOnClickListener { }

        setDebouncedClick(this, R.id.btnFeedback) { onBackPressed() }

        // Both button labels share one auto-size range.
        val primary = primaryText
        val secondary = secondaryText
        val minSize = resources.getDimensionPixelSize(2131165560)
        val maxSize = resources.getDimensionPixelSize(2131165563)
        // Auto-sizing is applied only when both labels exist and the range is positive and
        // ordered; otherwise the labels keep their layout sizes.
        if (primary != null && secondary != null && minSize > 0 && maxSize > 0 && minSize <= maxSize) {
            try {
                AutoSizeConfig.applyAutoSize(primary, minSize, maxSize, 0)
                AutoSizeConfig.applyAutoSize(secondary, minSize, maxSize, 0)
                // A layout listener on the secondary label gets both labels and the shared range.
                secondary.viewTreeObserver.addOnGlobalLayoutListener(
                    TextSizeSyncListener(primary, secondary, minSize, maxSize)
                )
            } catch (e: Throwable) {
                "samsttuwc".logError(e)
            }
        }

        tipText?.post(
            CalcTextRunnable()
        )
        PhotoClearApp.getInstance()

        // Only runs when the layout has a video_view; a player is built, with its listener, only
        // if none exists yet, then bound to the view and set to loop resultPath and start playing.
        playerView?.let {
            if (player == null) {
                player?.stop()
                player?.release()
                player = null
                player = ExoPlayer.Builder(this).build()
                player?.addListener(PlaybackStateListener(this))
            }
            it.player = player

            val mediaItem = MediaItem.fromUri(resultPath)
            player?.setMediaItem(mediaItem)
            player?.repeatMode = Player.REPEAT_MODE_ONE
            player?.prepare()
            player?.playWhenReady = true
        }

        // The "aivideorb_rp" extra makes the hint visible until the first touch hides it.
        if (intent.getBooleanExtra("aivideorb_rp", false)) {
            hintView?.isVisible = true
        }
    }

    /**
     * Checks run in order and the first that fails returns: already processing, this video's task
     * not at status 6, another video's task not at status 5, no network. A pending retry then
     * resumes the controller; otherwise the HD offer dialog opens.
     */
    fun startHdUpgrade() {
        if (isProcessing) {
            ToastHelper.show(this, getString(R.string.processing_dont_click_repeat))
            return
        }
        // When the shared task is this video's, any status but 6 stops here; e.g. status 3 shows
        // the "don't click repeat" toast.
        if (processor.isCurrentVideo(videoKey)) {
            val status = TaskProcessHolder.instance.currentTask?.taskModel?.processStatus
            if (status != 6) {
                ToastHelper.show(this, getString(R.string.not_success_dont_click_repeat))
                return
            }
        }
        val taskProcess = TaskProcessHolder.instance
        // A task for another video blocks the upgrade unless its status is 5.
        if (taskProcess.currentTask != null) {
            if (taskProcess.currentTask?.taskModel?.processStatus != 5
                && !processor.isCurrentVideo(videoKey)
            ) {
                ToastHelper.show(this, getString(R.string.has_other_video_processing))
                return
            }
        }
        if (!NetworkUtils.hasActiveNetworkCapability(this)) {
            ToastHelper.show(this, getString(R.string.network_error))
            return
        }

        // The flag is cleared first. A nonzero controller state gets tempVideoModel back, the
        // shared task restarted and the state's dialog reshown; with state 0, enhancement starts
        // on tempVideoModel when there is one.
        if (retryPending) {
            if (NetworkUtils.hasActiveNetworkCapability(this)) {
                retryPending = false
                val currentProcessor = processor
                val model = tempVideoModel
                if (currentProcessor.state != 0) {
                    currentProcessor.mediaModel = model
                    taskProcess.start()
                    currentProcessor.showDialog(
                        currentProcessor.state,
                        true
                    )
                } else if (model != null) {
                    currentProcessor.startEnhance(model)
                }
            } else {
                ToastHelper.show(this, getString(R.string.network_error))
            }
            return
        }

        // Both impressions are logged before the shown-dialog check, so repeated taps while the
        // dialog is open are still counted.
        EventLogger.logEvent(
            "video",
            "a_video_view_hdpop_show_all",
            AnalyticsLogger.NONE
        )
        EventLogger.logEvent(
            "video",
            "a_video_view_hdpop_show_" + getMemberType(),
            AnalyticsLogger.NONE
        )


        if (dialog?.isShown == true) {
            return
        }
        PhotoClearApp.getInstance()
        val isPro = ProductCatalog.isValidType(
            IapRepo.getInstance(this).purchaseType,
        )
        PhotoClearApp.getInstance()
        val showFreeUI = !isPro

        val item = SubscriptionHelper.yearlyTrialProduct()
        val hasYearlyOffer = IapRepo.getInstance(this)
            .hasOfferForTag(item.first, item.second)
        // The dialog is built once, so the free-UI and yearly-offer flags from the first tap hold
        // for later taps.
        if (dialog == null) {
            dialog =
                HdResultDialog(this, showFreeUI, hasYearlyOffer,
                    ActivityFlagHolder(this, showFreeUI))
        }
        dialog?.addDismissListener(MultiActionRunner(this))
        dialog?.showDialog()
    }

    /**
     * Video type 2 opens the two-face selection screen and any other type, or a null item, opens
     * the photo list; both get ProcessData with isBack set, then this screen finishes.
     */
    fun openSelectPhoto() {
        val item = videoItem
        if (item != null && item.videoType == 2) {
            val processData = ProcessData(
                aiVideoItem = item,
                isBack = true
            )
            val intent = Intent(this, RAiVideoSelectTwoFace::class.java)
            intent.putExtra("bundle_key_process_data", processData)
            startActivity(intent)
        } else {
            SelectPhotoActivity.Launcher.startPhotoList(
                this,
                12431230,
                ProcessData(
                    aiVideoItem = item,
                    isBack = true
                ),
                12
            )
        }
        finish()
    }

    /**
     * Sets the message at the largest size with the given line cap, then posts TextSizeRunnable to
     * adjust it within dataAiN..dataAiC after layout; does nothing without messageText, and errors
     * are logged.
     */
    internal fun applyAdaptiveText(text: String, maxLines: Int) {
        val label = messageText ?: return
        try {
            val minSize = label.context.resources.getDimensionPixelSize(R.dimen.dataAiN)
            val maxSize = label.context.resources.getDimensionPixelSize(R.dimen.dataAiC)
            AutoSizeConfig.prepare(label, 0)
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel sizes read above.
            label.setTextSize(0, maxSize.toFloat())
            label.maxLines = maxLines
            label.text = text
            label.post(TextSizeRunnable(label, minSize, maxSize))
        } catch (e: Throwable) {
            "uast".logError(e)
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100005 returning result 200 acts; finish is passed as the callback of
        // trySetTaskNotShow.
        if (requestCode == 100005 && resultCode == 200) {
            TaskProcessHolder.instance.trySetTaskNotShow {
                finish()
            }
        }
    }

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The key is present only when onSaveInstanceState had a non-null controller model.
        if (savedInstanceState.containsKey("key_video_model")) {
            processor.mediaModel = savedInstanceState.getParcelable<TransformMediaModel>(
                "key_video_model"
            )
        }
        // Keys mirror onSaveInstanceState; missing strings fall back to "" and downloadPath to
        // null.
        videoId = savedInstanceState.getString("aivideorb_vt", "")
        downloadPath = savedInstanceState.getString("aivideorb_dp", null)
        resultPath = savedInstanceState.getString("aivideorb_rp", "")
        tempVideoModel = savedInstanceState.getParcelable<TransformMediaModel>("aivideorb_tmm")
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        processor.mediaModel?.let {
            outState.putParcelable("key_video_model", it)
        }
        outState.putString("aivideorb_vt", videoId)
        outState.putString("aivideorb_dp", downloadPath)
        outState.putString("aivideorb_rp", resultPath)
        outState.putParcelable("aivideorb_tmm", tempVideoModel)
    }

    /**
     * Callbacks given to the controller; each returns at once when the activity is no longer
     * alive.
     */
    class HdResultHelper(val activity: AiVideoResultBActivity) {

        /**
         * Failure state: fail image shown, animation hidden, retry armed, message capped at
         * maxLineE lines; the toast names a network error when there is no active network, else
         * the upscale failure.
         */
        fun showError() {
            if (!ActivityState.isAlive(activity)) {
                return
            }
            activity.resultImage?.isVisible = true
            activity.loadingAnimation?.isVisible = false
            activity.retryPending = true
            activity.isProcessing = false
            activity.resultImage?.setImageResource(R.drawable.hp_18_fail)
            activity.applyAdaptiveText(
                activity.getString(R.string.upscale_failed_encourage_retry),
                activity.resources.getInteger(R.integer.maxLineE)
            )

            EventLogger.logEvent(
                "video",
                "a_video_view_hd_fail_show",
                AnalyticsLogger.NONE
            )

            if (NetworkUtils.hasActiveNetworkCapability(activity)) {
                ToastHelper.show(
                    activity,
                    activity.getString(ai.photo.enhancer.photoclear.commonlib.R.string.upscale_failed)
                )
            } else {
                ToastHelper.show(activity, activity.getString(R.string.network_error))
            }
        }

        /**
         * Waiting state: animation shown, image hidden, both flags cleared, message capped at
         * maxLineC lines.
         */
        fun displayNormal() {
            if (!ActivityState.isAlive(activity)) {
                return
            }
            activity.resultImage?.isVisible = false
            activity.loadingAnimation?.isVisible = true
            activity.retryPending = false
            activity.isProcessing = false
            activity.applyAdaptiveText(
                activity.getString(R.string.video_wait_encourage),
                activity.resources.getInteger(R.integer.maxLineC)
            )
        }

        fun showHdFailure() = showError()
        fun showNormalState() = displayNormal()
        fun refresh() = displayNormal()
    }

    companion object {
        @JvmStatic
        fun showAdaptiveText(activity: AiVideoResultBActivity, text: String, maxLines: Int) = activity.applyAdaptiveText(text, maxLines)

        @JvmStatic
        fun deleteRecursively(file: File) {
            if (!file.exists()) {

                return
            }
            if (file.isDirectory) {
                file.listFiles()
                    ?.forEach {
                        deleteRecursively(it)
                    }
                file.delete()
            } else {
                file.delete()
            }
        }
    }
}
