/*
 * Plays the video named by the key_albumName extra in a detail view and keeps its controls in step
 * with playback. applyEdgeToEdge finds the views and shows the source size. When a URL is present,
 * it starts the PlayerController with this activity as listener; otherwise it goes straight to the
 * error state. Player callbacks map numeric playback codes onto the STATE_ constants through
 * setState, which switches view visibility, enables or disables seeking, and starts or cancels the
 * coroutines for the playback loop and for the 500 ms seek bar and time refresh. Lifecycle
 * callbacks pause, reattach and resume, and release the controller.
 */
package ai.photo.enhancer.photoclear.vfix.b_video_detail

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import actions.ActionClickListener
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.LanguageUtils
import app.device.setDebouncedClickListener
import editfilter.IndicatorProvider
import app.editfilter.MatrixSupplier
import app.editfilter.PhotoEditValueProvider
import editfilter.PlayerViewProvider
import editfilter.TitleProvider
import app.editfilter.UiActionLambda
import app.result.ui.BarActionFunction
import app.result.ui.ViewActionFunction
import com.airbnb.lottie.LottieAnimationView
import controls.PlayClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import player.PlayerController
import playback.ProgressChangeListener
import playback.runPlaybackLoop
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

open class VideoSelectDetailActivity : BaseActivity(), PlayerController.Listener {

    /**
     * Created on the first access to value; applyEdgeToEdge and onResume both read it.
     */
    private val playerViewLazy: Lazy<PlayerView> = lazy(PlayerViewProvider(this, 3))

    /**
     * Starts true, so the first setSeekEnabled(false), from the initial READY or ERROR state,
     * actually applies the disabled look.
     */
    private var seekEnabled = true

    /**
     * Built lazily and shared by every playerController() call, so one controller serves the whole
     * activity until onDestroy releases it.
     */
    private val controllerLazy: Lazy<PlayerController> = lazy { UiActionLambda(this, 6)() as PlayerController }

    internal val titleLazy = lazy(TitleProvider(this, 3))

    internal val indicatorLazy = lazy(IndicatorProvider(this, 2))

    private val disabledColorLazy: Lazy<Int> = lazy(MatrixSupplier(this, 2))

    private val enabledColorLazy: Lazy<Int> = lazy { PhotoEditValueProvider(this, 6)() as Int }

    /**
     * Holds one of the STATE_ constants. It stays STATE_DEFAULT until applyEdgeToEdge sets it.
     */
    @set:JvmName("setStateValue") internal var state: Int = STATE_DEFAULT

    private var previewContainer: View? = null
    private var previewImage: ImageView? = null
    private var loadingAnimation: LottieAnimationView? = null
    private var statusView: View? = null
    private var playButton: ImageView? = null

    private var timeText: TextView? = null
    private var seekBar: DecoratedCenterSeekBar? = null
    /**
     * While true, the refresh loop leaves the seek bar's progress alone but still updates the time
     * text.
     */
    internal var isSeeking = false
    /**
     * Runs runPlaybackLoop only while in PLAYING; every setState cancels it first.
     */
    private var stateJob: Job? = null
    /**
     * At most one refresh loop runs, because restartSeekLoop launches only when this is null or
     * inactive.
     */
    internal var seekLoopJob: Job? = null

    companion object {
        private const val STATE_READY_TO_PLAY = 0
        private const val STATE_PLAYING = 1
        private const val STATE_PAUSED = 2
        private const val STATE_COMPLETED = 3
        private const val STATE_ERROR = 4

        // 标识默认状态（未初始化）
        private const val STATE_DEFAULT = -1

        // Helper function: format time (mm:ss or hh:mm:ss)
        internal fun formatTime(durationMs: Long): String {
            // Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05". 65000
            // ms has no hours and gives "01:05". Milliseconds below a full second are truncated.
            val totalSeconds = durationMs / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            return if (hours > 0) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail_layout
    }

    override fun initView() {
        // Only logs the screen-shown event; all view setup happens in applyEdgeToEdge.
        EventLogger.logEvent(
            "hdvideo",
            "a_hdvideo_details_show",
            AnalyticsLogger.debugEnabled
        )
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        applyTopInset(R.id.root_layout)

        // An empty or missing value leads to STATE_ERROR, and the player is not touched.
        val url = intent.getStringExtra("key_albumName")
        previewContainer = findViewById(R.id.cover_layout)
        previewImage = findViewById(R.id.preview_image_view)
        loadingAnimation = findViewById(R.id.enhancing_animation_view)
        statusView = findViewById(R.id.error_layout)
        playButton = findViewById(R.id.currentImageView)
        seekBar = findViewById<DecoratedCenterSeekBar?>(R.id.seek_bar).apply {
            // The progress listener gets this activity and two new AtomicReferences that start at
            // false and 0.
            this?.setOnProgressChangeListener(
                ProgressChangeListener(
                    this@VideoSelectDetailActivity,
                    AtomicReference<Boolean?>(false),
                    AtomicReference<Long?>(0L),
                )
            )
        }
        timeText = findViewById(R.id.current_time)

        state = if (!url.isNullOrEmpty()) {
            val sourceWidth = intent.getIntExtra("key_size", 0)
            val sourceHeight = intent.getIntExtra("key_title", 0)
            // In LTR the text reads the key_title value, a slash, then the key_size value; in RTL
            // the key_size value is appended first. Example: key_size 1920 and key_title 1080 give
            // "1080/1920" in LTR.
            val leftWidth = if (LanguageUtils.isRtlLocale(this)) sourceWidth else sourceHeight
            val rightHeight = if (LanguageUtils.isRtlLocale(this)) sourceHeight else sourceWidth
            findViewById<TextView>(R.id.source_format).text = SpannableStringBuilder().apply {
                append(leftWidth.toString())
                val slashSpan = SpannableString("/").apply {
                    // Only the slash is shrunk, to 0.77 of the surrounding text size.
                    setSpan(
                        RelativeSizeSpan(0.77f),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                append(slashSpan)
                append(rightHeight.toString())
            }
            // The order is listener, view, load, play, so the listener is in place before playback
            // starts.
            playerController().setListener(this)
            playerController().attachView(playerViewLazy.value)
            playerController().load(url)
            playerController().play()

            STATE_READY_TO_PLAY
        } else {
            STATE_ERROR
        }
        // Applies the UI for the chosen state: READY shows the loading animation, ERROR the error
        // layout.
        setState(newState = state)

        findViewById<View>(R.id.close_button).setOnClickListener(ActionClickListener(this, 1))

        playButton?.setOnClickListener(PlayClickListener(this, 1))

        // Tapping the video toggles pause and play only in PLAYING or PAUSED. In any other state,
        // including COMPLETED, the tap does nothing here.
        playerViewLazy.value.setDebouncedClickListener {
            when (state) {
                STATE_PLAYING -> playerViewLazy.value.player?.pause()
                STATE_PAUSED -> playerViewLazy.value.player?.play()
            }
        }
    }

    private fun setSeekEnabled(flag: Boolean) {
        // Repeated calls return early, so the colour and bar parameters are rebuilt only on an
        // actual change.
        if (seekEnabled == flag) return
        seekEnabled = flag
        if (flag) {
            // 启用拖动时，设置启用状态的文本颜色
            timeText?.setTextColor(enabledColorLazy.value.toInt())
            // 启用SeekBar
            seekBar?.canSeek = true
            // 更新 SeekBar 参数
            seekBar?.updateBarParams { ViewActionFunction(this@VideoSelectDetailActivity, 5)(this) as DecoratedCenterSeekBar.BarParams }
        } else {
            // 禁用拖动时，设置禁用状态的文本颜色
            timeText?.setTextColor(disabledColorLazy.value.toInt())
            // 禁用SeekBar（阻止拖动）
            seekBar?.canSeek = false
            // 更新 SeekBar 参数
            seekBar?.updateBarParams { BarActionFunction(this@VideoSelectDetailActivity, 4)(this) as DecoratedCenterSeekBar.BarParams }
        }
    }

    internal fun playerController(): PlayerController {
        return controllerLazy.value
    }

    internal fun updateTimeText(currentMs: Long, totalMs: Long) {
        // Direction comes from the first configured locale. Example: 65000 of 125000 ms shows
        // "01:05/02:05" in LTR and "02:05/01:05" in RTL.
        val layout = TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales.get(0))
        if (layout == View.LAYOUT_DIRECTION_RTL) {
            timeText?.text = String.format("%s/%s", formatTime(totalMs), formatTime(currentMs))
        } else {
            timeText?.text = String.format("%s/%s", formatTime(currentMs), formatTime(totalMs))
        }
    }

    internal fun setState(newState: Int) {
        // state is stored before the early return. Setting STATE_DEFAULT therefore records it but
        // changes no views or jobs.
        state = newState
        if (state == STATE_DEFAULT) {
            return
        }
        // 确保清理之前的 stateJob
        stateJob?.cancel()

        // Must follow the assignment above, because restartSeekLoop reads state to decide whether
        // to launch or cancel the loop.
        restartSeekLoop()

        when (state) {
            STATE_READY_TO_PLAY -> {
                previewContainer?.visibility = View.VISIBLE
                previewImage?.visibility = View.GONE
                loadingAnimation?.visibility = View.VISIBLE
                statusView?.visibility = View.GONE
                playButton?.visibility = View.GONE
                setSeekEnabled(false)
            }

            STATE_PLAYING -> {
                previewContainer?.visibility = View.GONE
                previewImage?.visibility = View.GONE
                loadingAnimation?.visibility = View.GONE
                statusView?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE
                playButton?.setImageResource(R.drawable.video_stop)

                // Launched in lifecycleScope, so it ends with the activity's lifecycle as well as
                // on the next setState.
                stateJob = lifecycleScope.launch {
                    runPlaybackLoop(this@VideoSelectDetailActivity)
                }

                setSeekEnabled(true)
            }

            STATE_PAUSED, STATE_COMPLETED -> {
                previewContainer?.visibility = View.GONE
                previewImage?.visibility = View.GONE
                loadingAnimation?.visibility = View.GONE
                statusView?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE
                playButton?.setImageResource(R.drawable.video_plage)
                setSeekEnabled(true)

                // On completion the bar jumps to maxProgress and the time shows duration/duration.
                // Both are skipped when the bar has no barParams.
                if (state == STATE_COMPLETED) {
                    seekBar?.let { decoratedCenterSeekBar ->
                        decoratedCenterSeekBar.barParams?.let { barParams ->
                            // ✅ 拖动至最大进度
                            seekBar?.setProgress(barParams.maxProgress)
                            updateTimeText(
                                playerController().getDuration(),
                                playerController().getDuration(),
                            )
                        }
                    }
                }
            }

            STATE_ERROR -> {
                previewContainer?.visibility = View.VISIBLE
                previewImage?.visibility = View.GONE
                loadingAnimation?.visibility = View.GONE
                statusView?.visibility = View.VISIBLE
                playButton?.visibility = View.GONE
                setSeekEnabled(false)
            }
        }
    }

    private fun restartSeekLoop() {
        if (state == STATE_PLAYING) {
            // Keeps a repeated setState(PLAYING) from starting a second loop.
            if (seekLoopJob == null || seekLoopJob?.isActive == false) {
                // ✅ 启动动态进度更新循环（使用协程，不阻塞）
                seekLoopJob = lifecycleScope.launch {
                    while (isActive) {
                        val duration = playerController().getDuration()
                        val max = seekBar?.barParams?.maxProgress
                        // Waits without updating while the bar has no usable maximum or the
                        // duration is still 0. This also keeps the division below from dividing by
                        // zero.
                        if (max == null || max == 0 || duration == 0L) {
                            delay(500)
                            continue
                        }
                        val position = playerController().getCurrentPosition()
                        updateTimeText(position, playerController().getDuration())
                        if (!isSeeking) {
                            // Maps position onto the bar's range. Example: 30000 ms of 120000 ms
                            // with maxProgress 1000 gives 250.
                            seekBar?.setProgress(((position * max).toFloat() / duration).toInt())
                        }
                        delay(500)
                    }
                }
            }
        } else {
            // Any state other than PLAYING stops the loop, so the bar stays where it was, or at
            // max after completion.
            seekLoopJob?.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        playerController().release()
    }

    override fun onPause() {
        super.onPause()
        playerController().pause()
    }

    override fun onResume() {
        super.onResume()
        // The view is reattached before resuming, pairing with the pause in onPause.
        playerController().attachView(playerViewLazy.value)
        playerController().resume()
    }

    override fun onPlaybackStateChanged(windowIndexPositionMs: Int) {
        // Codes 3 and 5 both map to PAUSED. Codes not listed leave the state unchanged.
        when (windowIndexPositionMs) {
            3 -> setState(STATE_PAUSED)
            4 -> setState(STATE_PLAYING)
            5 -> setState(STATE_PAUSED)
            6 -> setState(STATE_COMPLETED)
            7 -> setState(STATE_ERROR)
        }
    }

    override fun onRenderedFirstFrame() {
    }
}
