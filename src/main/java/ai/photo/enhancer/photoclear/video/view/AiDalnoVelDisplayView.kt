/*
 * Shows one video guide item as a ConstraintLayout: the init block inflates the layout, finds its
 * child views and on wide screens moves the player and cover toward the top. bind() resets the
 * retry, loaded and detached state, stores the VideoModel and starts setStencilEntityJob on the IO
 * dispatcher. formatCount changes the model's like or share count, saves it in the background and
 * returns a short label. onDetachedFromWindow stops and releases the ExoPlayer, so a view that is
 * attached again needs a new player.
 */
package ai.photo.enhancer.photoclear.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.common.MediaItem
import app.video.guide.setStencilEntityJob
import com.airbnb.lottie.LottieAnimationView
import app.model2.VideoModel
import app.model.DalnoVelTestModel
import app.video.task.GuidePlayListener
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import app.prefs.PhotoPrefRepository
import app.device.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.max

/**
 * The third super argument, defStyleAttr, is always 0.
 */
class AiDalnoVelDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun pickRandomPercent(): Int {
            SharedInstance.getInstance()
            // The range is inclusive at both ends, so the result is any value from 5 to 100.
            return (5..100).random()
        }
    }

    /**
     * bind() sets this back to DEFAULT_VALUE (0) for each new video.
     */
    var retryCount = DEFAULT_VALUE
    private var isPlaying = false
    var isLoaded = false
    var videoModel: VideoModel? = null
    /**
     * onDetachedFromWindow sets this to true and bind() sets it back to false.
     */
    var isDetachedFromWindow = false
    var playerListener: MediaItem? = null
    @JvmField val playerView: PlayerView?
    @JvmField val coverContainer: FrameLayout?
    val coverImage: AppCompatImageView?
    val titleText: AppCompatTextView?
    val playIcon: AppCompatImageView?
    val durationText: AppCompatTextView?
    val likeIcon: AppCompatImageView?
    val likeCountText: AppCompatTextView?
    val commentCountText: AppCompatTextView?
    val shareCountText: AppCompatTextView?
    private val viewCountText: AppCompatTextView?
    private val loadingAnimation: LottieAnimationView?
    var exoPlayer: ExoPlayer? = null
    var playerHolder: GuidePlayListener? = null

    /** The adapter item this view is bound to, as the player callbacks reach it. */
    val boundItem: GuidePlayListener? get() = playerHolder

    /** Set when playback failed and waits for a retry; cleared once the video plays. */
    var playbackFailed = false

    init {
        // The layout is inflated straight into this view, so the returned view is this view.
        val view = View.inflate(context, R.layout.item_ai_video_guide, this)
        playerView = view.findViewById(R.id.player_view)
        coverContainer = view.findViewById(R.id.cover_container)
        coverImage = view.findViewById(R.id.cover_image)
        titleText = view.findViewById(R.id.title_text)
        playIcon = view.findViewById(R.id.play_icon)
        durationText = view.findViewById(R.id.duration_text)
        likeIcon = view.findViewById(R.id.like_icon)
        likeCountText = view.findViewById(R.id.like_count_text)
        // This field is looked up by the R.id.progress_text id.
        commentCountText = view.findViewById(R.id.progress_text)
        shareCountText = view.findViewById(R.id.share_count_text)
        viewCountText = view.findViewById(R.id.view_count_text)
        loadingAnimation = view.findViewById(R.id.loading_animation)

        val screenWidth = ScreenUtils.getScreenWidthPx(context)
        val screenHeight = ScreenUtils.getScreenHeightPx(context)
        // This is the screen height minus the dp_40 dimension. For example, 2400 - 120 gives 2280
        // px.
        val snapHeight = screenHeight - context.resources.getDimensionPixelSize(R.dimen.dp_40)

        // For example, 1800 > 2280 * 0.67 = 1527.6, so the bias is applied. A 1080 x 2400 phone
        // gives 1080 < 1527.6 and keeps the default layout. A bias of 0.2 places the view nearer
        // the top.
        if (screenWidth > snapHeight * 0.67) {
            // Wide screens: adjust the player and cover layout params
            val playerLp = playerView?.layoutParams as ConstraintLayout.LayoutParams
            playerLp.verticalBias = 0.2f
            playerView?.layoutParams = playerLp

            val coverLp = coverContainer?.layoutParams as ConstraintLayout.LayoutParams
            coverLp.verticalBias = 0.2f
            coverContainer?.layoutParams = coverLp
        }
    }

    fun getIsDetachedFromWindow(): Boolean {
        return isDetachedFromWindow
    }

    /**
     * Returns "0" and leaves the model unchanged when no video is bound. Otherwise it adds base to
     * favoriteTimes (isLike) or shareTimes, clamps the result at 0 and writes it back. It then
     * saves the model on the activity's lifecycleScope and returns the label.
     */
    fun formatCount(activity: AiDalnoVelListActivity, base: Int, model: DalnoVelTestModel, isLike: Boolean): String {
        if (this.videoModel == null) return "0"

        val count: Int
        if (isLike) {
            count = max(0, model.favoriteTimes + base)
            model.favoriteTimes = count
        } else {
            count = max(0, model.shareTimes + base)
            model.shareTimes = count
        }
        activity.lifecycleScope.launch {
            saveGuideCounts(activity, model)
        }
        return if (count < 10000) {
            // Locale.ROOT groups digits with a comma, so 1234 becomes "1,234". Values below 1000
            // are returned as plain digits.
            if (count in 1000..9999) {
                val df = DecimalFormat("#,###", DecimalFormatSymbols(Locale.ROOT))
                df.format(count)
            } else {
                count.toString()
            }
        } else if (count < 999000) {
            // This truncates instead of rounding: 12399 / 1000.0 * 10 = 123.99, which becomes 123
            // and then 12.3, giving "12.3k". String.format uses the default locale, so the decimal
            // mark can differ between devices.
            val normalized = (count / 1000.0 * 10).toInt() / 10.0
            String.format("%.1fk", normalized)
        } else {
            "999.0k"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.isDetachedFromWindow = true
        // This stops the player reached through playerHolder, before this view's own player is
        // cleared.
        playerHolder?.holder?.displayView?.exoPlayer?.stop()
        // 8 is GONE. The player is taken off the view before it is released, so the view never
        // holds a released player.
        this.playerView?.visibility = 8
        this.playerView?.player = null
        this.playerListener = null
        this.exoPlayer?.stop()
        this.exoPlayer?.release()
        this.exoPlayer = null
    }

    fun bind(activity: AiDalnoVelListActivity, videoModel: VideoModel) {
        // Binding is skipped for an activity that is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return

        this.retryCount = DEFAULT_VALUE
        this.isLoaded = false
        isDetachedFromWindow = false
        this.videoModel = videoModel

        activity.lifecycleScope.launch(Dispatchers.IO) {
            setStencilEntityJob(activity, videoModel, this@AiDalnoVelDisplayView)
        }
    }

    /** Shares [video] through the share sheet (ShareAction), as tapped on [itemView]. */
    fun shareFunction(itemView: View?, video: VideoModel, context1: AiDalnoVelListActivity) {
        app.video.guide.ShareAction(video, context1, this).invoke(itemView)
    }

    fun showCover() {
        coverContainer?.visibility = 0
        // 0 is VISIBLE and 4 is INVISIBLE, so the hidden player keeps its layout space.
        playerView?.visibility = 4
    }

    fun updateLoadingAnimation(activity: AiDalnoVelListActivity, show: Boolean) {
        val utgShown = PhotoPrefRepository.getInstance(activity).isSvGlUtgShown

        // A null or false isSvGlUtgShown both count as not shown. repeatMode 1 restarts the
        // animation and repeatCount -1 makes it loop forever.
        if (utgShown != true && show) {
            loadingAnimation?.visibility = 0
            loadingAnimation?.repeatMode = 1
            loadingAnimation?.repeatCount = -1
            loadingAnimation?.playAnimation()
        } else {
            loadingAnimation?.visibility = 8
            loadingAnimation?.cancelAnimation()
        }
    }

    fun updateLikeCount(activity: AiDalnoVelListActivity) {
        // This value from avatarRetryTimes is shown in viewCountText.
        val likeCount = PhotoPrefRepository.getInstance(activity).avatarRetryTimes

        // The text is shown only when both avatarRetryTimes and avatarUpdateTimes are at least 1.
        // Otherwise it is made INVISIBLE and keeps its space.
        if (likeCount >= 1 && PhotoPrefRepository.getInstance(activity).avatarUpdateTimes >= 1) {
            viewCountText?.visibility = 0
            viewCountText?.text = activity.getString(R.string.s_174, likeCount.toString())
        } else {
            viewCountText?.visibility = 4
        }

        SharedInstance.getInstance()
    }
}
