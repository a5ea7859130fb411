/*
 * Base for AI video result screens. It reads the result path, video id and source paths from the
 * extras that Launcher writes, logs view events, and binds the player view and buttons. saveResult
 * copies the result to the gallery on an IO dispatcher and stores the path on the main thread;
 * isRunning stops overlapping saves and is mirrored into the exit dialog. Back opens that dialog
 * while nothing is saved and the subclass reports no result showing; otherwise temporary data is
 * cleared and the screen finishes. Playback pauses, resumes and is released with the lifecycle.
 */
package ai.photo.enhancer.photoclear.video.d_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoResultB
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.upload.AiVideoProcessingHelper
import app.ui.util.ToastHelper
import app.ui.action.ActionCallback
import videoresult.ExitDialogListener
import app.ui.action.NotSaveExitDialog
import app.ui.action.ResultSupplier
import videoresult.SaveCallback
import java.util.ArrayList

abstract class BaseAiVideoResultActivity : BaseActivity() {
    var playerView: PlayerView? = null
    var player: ExoPlayer? = null
    var loadingView: View? = null
    var progressAnimation: LottieAnimationView? = null
    var exitDialog: NotSaveExitDialog? = null

    /**
     * Empty until initView reads "bks_rp"; saveResult does nothing while it is empty.
     */
    var resultPath = ""
    var videoId = ""
    var originalPaths: List<String> = emptyList()
    /**
     * Null until a save returns; onBackPressed treats null as not yet saved.
     */
    var downloadPath: String? = null
    var isRunning = false
    /** Set once a save has finished (saved or failed) and its progress is hidden. */
    var isReady = false
    /**
     * Consumed once by onStart, which clears it and shows the saved toast.
     */
    var showToast = false
    /** A share of the result is under way; shareResult clears it when the chooser fails to open. */
    var isSharing = false


    var startTime = 0L
    var resultHandled = false


    /**
     * Subclasses return true to let back finish without the exit dialog.
     */
    open fun isResultShowing() = false

    override fun initView() {
        resultPath = intent.getStringExtra("bks_rp") ?: ""
        videoId = intent.getStringExtra("bks_vi") ?: ""
        originalPaths = intent.getStringArrayListExtra("bks_lop") ?: emptyList()
        // Called with false on entry; onBackPressed calls it with true when leaving.
        AiVideoProcessingHelper.deleteAllData(false)
        startTime = System.currentTimeMillis()
        AnalyticsLogger.logVideo("a_video_view_show_all")
        AnalyticsLogger.logVideo("a_video_view_show_$videoId")
        AnalyticsLogger.logVideo("a_video_view_show_" + RemoteConfig.getInstance().getAbGroup())


        EventLogger.logEvent("display", "display_quit_aivideo", AnalyticsLogger.NONE)
        // The per-video quit event is logged only when an id was passed.
        if (videoId.isNotEmpty()) {
            val key = "display_quit_$videoId"
            EventLogger.logEvent("display", key, AnalyticsLogger.NONE)
        }
    }

    override fun applyEdgeToEdge() {
        // The top inset is applied to the title bar before the parent's edge-to-edge handling.
        applyTopInset(R.id.titleBar)
        super.applyEdgeToEdge()
        loadingView = findViewById(R.id.loading)
        progressAnimation = findViewById(R.id.progressAnimation)
        playerView = findViewById(R.id.video_view)

        setDebouncedClick(this, R.id.imageBack) {
            onBackPressed()
        }

        setDebouncedClick(this, R.id.sureB) {
            saveResult(null)
        }
        setDebouncedClick(this, R.id.next) {
            finish()
        }

    }


    fun setLoadingCL(view: View?) {
        loadingView = view
    }


    /**
     * Returns early while a save runs or when there is no result path; isRunning is set before the
     * coroutine starts, so a second tap during the copy is ignored.
     */
    fun saveResult(callback: SaveCallback?) {
        if (isRunning) {
            return
        }
        if (resultPath.isEmpty()) {
            return
        }
        isRunning = true
        exitDialog?.let { NotSaveExitDialog.setProcessing(it, true) }
        launch(Dispatchers.IO) {
            // Copies the result into the gallery, then reports back on the main thread.
            val savedPath = AiVideoProcessingHelper.saveToGallery(this@BaseAiVideoResultActivity, resultPath)
            withContext(Dispatchers.Main) {
                isRunning = false
                // The dialog's processing state is cleared with the flag, and the caller's
                // callback gets the path that saveToGallery returned.
                downloadPath = savedPath
                exitDialog?.let { NotSaveExitDialog.setProcessing(it, false) }
                callback?.onSaved(savedPath)
            }
        }
    }

    final override fun onStart() {
        super.onStart()
        if (showToast) {
            showToast = false
            ToastHelper.showWithIcon(this, getString(R.string.success_saved), 2131231557)
        }
    }

    /**
     * Returns if the dialog is already showing. It is created once, with the listener!=null flag
     * fixed then, while listeners are replaced on every call and the processing state is synced
     * from isRunning.
     */
    fun showExitDialog(listener: ResultSupplier?) {
        val current = exitDialog
        if (current != null && current.isShown) {
            return
        }
        if (current == null) {
            exitDialog = NotSaveExitDialog(this@BaseAiVideoResultActivity, listener != null)
        }
        exitDialog?.setListener(ExitDialogListener(this, listener))
        exitDialog?.setOnActionListener(ActionCallback(this, listener))
        if (listener == null) {
            EventLogger.logEvent("video", "a_video_view_back_show", AnalyticsLogger.NONE)
        } else {
            EventLogger.logEvent("video", "a_video_view_confirm_pop", AnalyticsLogger.NONE)
        }
        exitDialog?.let { NotSaveExitDialog.setProcessing(it, isRunning) }
        exitDialog?.feature(listener != null)
        exitDialog?.showDialog()
    }

    @OptIn(DelicateCoroutinesApi::class)
    final override fun onBackPressed() {
        // Leaving without a save and without a showing result asks first through the exit dialog
        // with no listener.
        if (downloadPath == null && !isResultShowing()) {
            showExitDialog(null)
        } else {
            // GlobalScope lets the cleanup keep running after this activity finishes.
            GlobalScope.launch(Dispatchers.IO) {
                // Clears the temporary data of this result.
                AiVideoProcessingHelper.deleteAllData(true)
            }
            finish()
        }
    }

    /**
     * Releases the player and drops the reference so it is not used after destroy.
     */
    final override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        player = null
    }

    final override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }

    final override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }

    object Launcher {

        /**
         * Writes the extras under the same keys that initView reads; the list is copied into an
         * ArrayList for putStringArrayListExtra.
         */
        fun start(
            context: Context,
            resultPath: String,
            videoId: String,
            originalPaths: List<String>
        ) {

            Intent(context, RAiVideoResultB::class.java).apply {
                putExtra("bks_rp", resultPath)
                putExtra("bks_vi", videoId)
                putStringArrayListExtra("bks_lop", ArrayList(originalPaths))
            }.also { context.startActivity(it) }
        }
    }
}
