/*
 * Shows the waiting screen while an avatar job runs: it plays a start clip and then loops a cycle
 * clip, or shows a still image when video is off or the files are missing, and it shows elapsed
 * minutes and logs view events. It registers itself with FaceStyleProcessingHelper for results,
 * progress and status, shows a success dialog or a network error dialog from those callbacks, and
 * unregisters in onDestroy. A pref flag is set when the screen is shown and cleared in
 * finishWithResult. That method is the common exit used by the close button, back, a permission
 * result and onResume.
 */
package ai.photo.enhancer.photoclear.avatar.c_process

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAvatar
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import app.avatar.repo.AnalyticsLogger
import app.helper.AssetPackHelper
import avatar.iap.ui.AvatarProcessDialog
import dialog.ProcessErrorDialog
import app.model2.AvatarStyleListResultModel
import app.prefs.PhotoPrefRepository
import app.facestyle.FaceStyleProcessingHelper
import app.analytics.EventLogger
import app.device.PermissionUtils

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import kotlinx.coroutines.launch

import java.io.File

open class AvatarProcessActivity : BaseActivity(),
    FaceStyleProcessingHelper.ResultListener,
    FaceStyleProcessingHelper.ProcessListener,
    FaceStyleProcessingHelper.StatusListener {

    companion object {
        const val DEFAULT_FROM = 0
    }

    /** Hears the back button of the progress dialog (avatar.ui.AvatarProcessDialog). */
    interface ProcessDialogListener {
        fun onBackClicked(dialog: avatar.ui.AvatarProcessDialog)
    }

    private val progressText by viewById<AppCompatTextView>(R.id.progressText)
    /**
     * Only the value 1 is checked; it makes finishWithResult do nothing.
     */
    @JvmField var pendingResult: Int? = null
    private var playerView: PlayerView? = null
    private var imageView: AppCompatImageView? = null
    var player: ExoPlayer? = null
    private var loadingDialog: ProcessErrorDialog? = null
    private var successDialog: AvatarProcessDialog? = null
    private var pendingExit = false

    /** Set when the user is sent to the system settings; onResume then leaves this screen. */
    var pendingFinish: Boolean
        get() = pendingExit
        set(value) {
            pendingExit = value
        }

    /** Whether notifications are allowed now (read again after a trip to the system settings). */
    fun checkNotificationPermission(): Boolean = PermissionUtils.hasNotificationPermission(this)
    /**
     * Set once the success dialog is shown, after which onResume leaves the screen; the flag is
     * kept in the saved state under "bkps".
     */
    private var checkDialogShown = false
    /**
     * Last whole minute written to progressText, so the text is only rewritten when the minute
     * changes.
     */
    private var elapsedMinutes: Long = 0L

    /**
     * Read once per instance; it picks between the video and the still image for the whole life of
     * the screen.
     */
    private val useVideo = AssetPackHelper.useAssetPack

    private val processType by lazy { intent.getIntExtra(Check.KEY_PROCESS_TYPE, Check.PROCESS_TYPE_DEFAULT) }
    private val genderCode by lazy { intent.getIntExtra(Check.KEY_AVATAR_GENDER, Check.GENDER_OTHER) }
    private val isPremium by lazy { intent.getBooleanExtra(Check.KEY_AVATAR_IS_PREMIUM, false) }


    override fun getLayoutId(): Int = R.layout.activity_avatar_process

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Premium jobs show a fixed 30 minute text instead of refreshing the helper's processing
        // data.
        if (!isPremium) {
            FaceStyleProcessingHelper.refreshProcessingData()
        }else{
            progressText?.text = "${getString(R.string.avatar_process_text_minutes, "30")}"
        }
        recreatePlayer()
        PhotoPrefRepository.getInstance(this).hasShowSplashAd = false
        PhotoPrefRepository.getInstance(application).setAvatarProcessing(true)
        FaceStyleProcessingHelper.addResultListener(this)
        FaceStyleProcessingHelper.addProcessListener(this)
        FaceStyleProcessingHelper.addStatusListener(this)

        AnalyticsLogger.logAvatar("a_avatar_process_show_all")
        AnalyticsLogger.logAvatar("a_avatar_process_show_all_${getGenderTag()}")
        AnalyticsLogger.logAvatar("a_avatar_process_show_${processType}_all")
        AnalyticsLogger.logAvatar("a_avatar_process_show_${processType}_${getGenderTag()}")

        // The flag is set here and cleared only in finishWithResult. Finding it already true means
        // an earlier visit ended without going through that method, which is logged as an exit.
        val hasRecentProcess = PhotoPrefRepository.getInstance(this).getBoolean("pb_nlape")
        if (hasRecentProcess) {
            AnalyticsLogger.logAvatar("a_avatar_process_exit")
        }
        PhotoPrefRepository.getInstance(this).setBoolean("pb_nlape", true)
        
        // 检查是否有缓存的结果，如果有则触发弹窗显示
        val pendingProcessId = FaceStyleProcessingHelper.pendingResult?.processId
        val status = FaceStyleProcessingHelper.currentStatus
        // The status code is replayed with the process id passed as the time argument;
        // onStatusChanged only acts on 3 and 4, so other statuses show nothing.
        if (pendingProcessId != null) {
            onStatusChanged(status, pendingProcessId)
        }
    }

    override fun applyEdgeToEdge() {
        setStatusBarPlaceholder(R.id.statusBarPlaceholder)
        super.applyEdgeToEdge()
        setDebouncedClick(R.id.close) {
            // A NO_PERMISSION outcome leaves the screen open; every other outcome goes on to the
            // storage check in performExitProcess.
            when (Util.checkPostNotificationsPermission(this, PermissionUtil.REQUEST_POST_NOTIFICATIONS)) {
                Check.FUNCTION_CHECK_SUCCESS -> {
                    performExitProcess()
                }
                Check.FUNCTION_CHECK_NO_NEED -> {
                    performExitProcess()
                }
                Check.FUNCTION_CHECK_NO_PERMISSION -> {
                }
                else -> {
                    performExitProcess()
                }
            }
        }
        setDebouncedClick(R.id.queue) {
            // The queue screen opens only when the storage check reports success or no need.
            Util.checkWriteExternalStoragePermission(this, PermissionUtil.REQUEST_EXTERNAL_STORAGE) {
                if (it == Check.FUNCTION_CHECK_SUCCESS || it == Check.FUNCTION_CHECK_NO_NEED) {
                    LaunchUtil.startQueueActivity(this)
                }
            }
        }
        if (useVideo) {
            playerView = findViewById(R.id.processPlayerView)
            playerView?.visibility = View.VISIBLE
            // Builds a player only if none exists yet, then binds it. The start clip is prepared
            // here, but it only plays once onResume sets playWhenReady.
            playerView?.let { view ->
                if (player == null) {
                    recreatePlayer()
                }
                view.player = player
                val startFile = AssetPackHelper.resolveAssetPath("avatar_process/v_process_start.mp4")?.let(::File)
                if (startFile == null) {
                    showImageFallback()
                    // Because let is inline, this return leaves applyEdgeToEdge itself; the click
                    // handlers above are already set.
                    return
                }
                val cycleFile = AssetPackHelper.resolveAssetPath("avatar_process/v_process_cycle.mp4")?.let(::File)
                if (cycleFile == null) {
                    showImageFallback()
                    return
                }
                if (startFile.exists() && cycleFile.exists()) {
                    try {
                        val startItem = MediaItem.fromUri(Uri.fromFile(startFile))
                        val loopItem = MediaItem.fromUri(Uri.fromFile(cycleFile))
                        // The listener switches to the loop clip when the start clip ends, so the
                        // start clip plays once and the cycle clip then repeats.
                        val stateListener = PlaybackStateListener(this, loopItem)
                        player?.addListener(stateListener)
                        player?.setMediaItem(startItem)
                        player?.seekTo(0)
                        player?.prepare()
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        showImageFallback()
                    }
                } else {
                    showImageFallback()
                }
            }
        } else {
            imageView = findViewById(R.id.processImageView)
            imageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Stops and releases any old player before building a new one, so its resources are freed
     * before the field is replaced; does nothing when video is off.
     */
    private fun recreatePlayer() {
        if (!useVideo) {
            return
        }
        player?.stop()
        player?.release()
        player = null
        player = ExoPlayer.Builder(this).build()
    }

    private class PlaybackStateListener(
        private val activity: AvatarProcessActivity,
        private val loopItem: MediaItem,
        ) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Only the end of a clip matters here. With REPEAT_MODE_ALL the loop item keeps
            // repeating, so the switch happens after the start clip only.
            if (playbackState == Player.STATE_ENDED) {
                activity.player?.setMediaItem(loopItem)
                activity.player?.repeatMode = Player.REPEAT_MODE_ALL
                activity.player?.prepare()
                activity.player?.playWhenReady = true
            }
        }
    }

    private fun showImageFallback() {
        playerView?.visibility = View.GONE
        // Looks the image view up only if the video branch left it unset.
        imageView = imageView ?: findViewById(R.id.processImageView)
        imageView?.visibility = View.VISIBLE
    }

    override fun onResultReady(
        result: AvatarStyleListResultModel,
        statusCode: Int
    ) {
    }

    override fun onProcessSuccess(timeMs: Long, result: AvatarStyleListResultModel) {
        EventLogger.logEvent("avatar", "a_avatar_process_check_show", AnalyticsLogger)
        // Makes onResume leave the screen the next time the activity resumes.
        checkDialogShown = true
        AvatarProcessDialog(this, object : AvatarProcessDialog.DialogListener {
            override fun onCheckClicked(dialog: AvatarProcessDialog) {
                dialog.dismiss()
            }

            override fun onBuyClicked(dialog: AvatarProcessDialog) {
                dialog.dismiss()
            }
        }).apply {
            // Kept so onDestroy can dismiss it together with the screen.
            successDialog = this
            setupViews()
            show()
            setOnDismissListener {
                dismiss()
            }
        }
    }

    override fun onProcessFailed(timeMs: Long) {}

    override fun onRefresh() {}

    /**
     * Codes 4 and 3 each show the same network error dialog and log one specific event plus one
     * shared error event; any other code is ignored.
     */
    override fun onStatusChanged(statusCode: Int, timeMs: Long) {
        when (statusCode) {
            4 -> {
                showErrorDialog()
                EventLogger.logEvent("avatar", "a_avatar_process_error_service", AnalyticsLogger)
                EventLogger.logEvent("avatar", "a_avatar_process_error_all", AnalyticsLogger)
            }
            3 -> {
                showErrorDialog()
                EventLogger.logEvent("avatar", "a_avatar_process_error_neterror", AnalyticsLogger)
                EventLogger.logEvent("avatar", "a_avatar_process_error_all", AnalyticsLogger)
            }
        }
    }

    override fun onNetworkChanged(isConnected: Boolean) {}

    private fun getGenderTag(): String {
        // Used in event names: processType 2 with genderCode 1 logs
        // "a_avatar_process_show_2_male"; any code outside 0 to 2 gives "all".
        return when (genderCode) {
            0 -> "female"
            1 -> "male"
            2 -> "other"
            else -> "all"
        }
    }

    /**
     * Finishes with FROM_BACK_BUTTON only when the storage check reports success or no need;
     * otherwise the screen stays open.
     */
    private fun performExitProcess() {
        Util.checkWriteExternalStoragePermission(this, PermissionUtil.REQUEST_EXTERNAL_STORAGE) {
            if (it == Check.FUNCTION_CHECK_SUCCESS || it == Check.FUNCTION_CHECK_NO_NEED) {
                lifecycleScope.launch {
                    finishWithResult(Check.FROM_BACK_BUTTON)
                }
            }
        }
    }

    override fun onTimeUpdated(timeMs: Long) {
        // Whole minutes by integer division: 125000 ms gives 2, and 59999 ms gives 0.
        val minutes = timeMs / 1000 / 60  // 转换成分钟
        if (elapsedMinutes == minutes) return
        elapsedMinutes = minutes
        progressText?.text = "${getString(R.string.avatar_process_text_minutes, "${minutes}")}"
    }

    private fun showErrorDialog() {
        // The dialog is created once and reused for later errors.
        if (loadingDialog == null) {
            loadingDialog = ProcessErrorDialog.create(this, object : ProcessErrorDialog.DialogListener {
                override fun onRetryClicked(dialog: ProcessErrorDialog) {
                    dialog.dismiss()
                }

                override fun onContinueClicked(dialog: ProcessErrorDialog) {
                    dialog.dismiss()
                }

                override fun onQueueClicked(dialog: ProcessErrorDialog) {
                    dialog.dismiss()
                }
            }).apply {
                setupViews()
                setOnDismissListener {
                    dismiss()
                }
            }
        }
        loadingDialog?.let {
            // Returning here keeps repeated status callbacks from showing or logging the dialog
            // twice.
            if (it.isShowing) return
            // Both status 3 and status 4 get the network error animation and texts.
            it.animationView?.setAnimation(R.raw.data_network_error)
            it.titleView?.text = it.dialogContext.getString(R.string.process_error_dialog_title_network)
            it.messageView?.text = it.dialogContext.getString(R.string.process_error_dialog_message_network)
            it.show()
            EventLogger.logEvent("process", "process_error_show_avatar_process", AnalyticsLogger)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onPermissionsResult(this, permissions, grantResults)
        // Request code 103 finishes with 400, whatever the grant results are.
        when (requestCode) {
            103 -> {
                finishWithResult(400)
            }
        }
    }

    fun finishWithResult(fromCode: Int) {
        if (pendingResult == 1) {
            return
        }
        checkDialogShown = false
        // Clears the flag that initView sets, so the next visit does not log an exit.
        PhotoPrefRepository.getInstance(this).setBoolean("pb_nlape", false)
        // Non-premium flows return to RAvatar with fromCode in the "ei_f" extra, clearing the
        // activities above it if it is already in the task; premium flows just close.
        if (!isPremium) {
            val intent = Intent(this, RAvatar::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("ei_f", fromCode)
            }
            startActivity(intent)
        }
        finish()
    }

    override fun onBackPressed() {
        // Back skips the permission checks used by the close button and always passes 0.
        finishWithResult(0)
    }

    override fun onDestroy() {
        // Releases the player and removes this activity from all three of the helper's listener
        // registrations before the base teardown.
        player?.stop()
        player?.release()
        player = null
        FaceStyleProcessingHelper.removeResultListener(this)
        FaceStyleProcessingHelper.processListeners.remove(this)
        FaceStyleProcessingHelper.statusListeners.remove(this)
        loadingDialog?.dismiss()
        loadingDialog = null
        successDialog?.dismiss()
        successDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Starts or resumes the clip; onPause pauses it so the video does not run while the screen
        // is in the background.
        player?.playWhenReady = true
        // Leaves the screen once the user comes back from the system settings, or after the
        // success dialog has been shown.
        if (pendingExit || checkDialogShown) {
            finishWithResult(0)
        }
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs before onResume, so a restored true flag makes the recreated screen leave at once.
        checkDialogShown = savedInstanceState.getBoolean("bkps", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("bkps", checkDialogShown)
    }
}
