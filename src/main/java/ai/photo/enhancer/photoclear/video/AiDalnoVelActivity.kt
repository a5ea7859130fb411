/*
 * A guide screen that shows a title, text and icon taken from processData, and loops a video
 * through ExoPlayer when an mp4 URL is present. Views are looked up and filled in applyEdgeToEdge,
 * which then logs analytics and finally calls onVideoReady to update the remaining-count badge.
 * guideView serves as the loading overlay: showLoading shows it and hideLoading hides it. The
 * player is paused in onPause, resumed in onResume, and released in onDestroy. The companion start
 * method picks which activity to open for a given ProcessData.
 */
package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiDalnoVel
import ai.photo.enhancer.photoclear.RAiDalnoVelList
import ai.photo.enhancer.photoclear.SharedInstance
import app.analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.device.setDebouncedClickListener
import com.airbnb.lottie.LottieAnimationView
import config.fallbackRes
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import edgetoedge.EdgeToEdgeHelper
import image.loadUrlWithSignature
import app.media2.VideoCacheHolder
import app.home.ProcessData
import app.dalnovel.PlaybackStateListener
import app.prefs.PhotoPrefRepository
import systemwindow.SystemWindowHelper

open class AiDalnoVelActivity : BaseAiDalnoVelActivity() {

    var lottieView: LottieAnimationView? = null
    var placeholderView: View? = null
    var countBadgeView: AppCompatTextView? = null
    var guideView: View? = null
    var playerView: PlayerView? = null
    /**
     * Built at most once in applyEdgeToEdge and shared with the lifecycle callbacks; once
     * onDestroy nulls it, every later ?. call on it does nothing.
     */
    var player: ExoPlayer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_video_guide
    }

    override fun hideLoading() {
        guideView?.visibility = View.GONE
    }

    override fun initView() {
        // Edge-to-edge and system window setup run before the base class initialisation.
        EdgeToEdgeHelper.enable(this)
        SystemWindowHelper.setup(this)
        super.initView()
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        playerView = findViewById(R.id.mPlayerView)
        lottieView = findViewById(R.id.lottieView)
        placeholderView = findViewById(R.id.view_place_holder)
        countBadgeView = findViewById(R.id.tv_video_count)
        guideView = findViewById(R.id.view_guide)
        setDebouncedClick(R.id.iv_back_1) {
            onBackPressed()
        }
        setDebouncedClick(R.id.iv_back_2) {
            onBackPressed()
        }
        // A click listener makes guideView clickable, so taps on the overlay are consumed and
        // never reach the views underneath.
        guideView?.setDebouncedClickListener {
            // intercept
        }
        findViewById<AppCompatTextView>(R.id.tv_title).text = processData?.getGuideTitleText()
        findViewById<AppCompatTextView>(R.id.tv_content).text = processData?.getGuideContentText()
        findViewById<ImageView>(R.id.iv_icon)
            .loadUrlWithSignature(processData?.getIconUrl(), defaultRes = fallbackRes)
        // If processData or its mp4 URL is null, no player is created and the view shows no video.
        val mp4Url = processData?.getMp4Url()
        if (mp4Url != null) {
            playerView?.let { playerView ->
                if (player == null) {
                    player?.stop()
                    player?.release()
                    player = null
                    player = ExoPlayer.Builder(this).build()
                    player?.addListener(PlaybackStateListener(this))
                }
                playerView.player = player
                // The media is loaded from the URL that VideoCacheHolder returns, not directly
                // from mp4Url.
                val uri = VideoCacheHolder.getProxyUrl2(applicationContext, mp4Url)
                player?.setMediaItem(MediaItem.fromUri(uri))
                // REPEAT_MODE_ONE loops the single item, and play-when-ready starts playback as
                // soon as prepare finishes.
                player?.setRepeatMode(Player.REPEAT_MODE_ONE)
                player?.prepare()
                player?.setPlayWhenReady(true)
            }
        }
        if (hasProcessText) {
            showGuideDialog()
            AnalyticsLogger.logVideo("video_iap_pop_show_all")
            AnalyticsLogger.logVideo("video_iap_pop_show_guide")
            // The id is joined into the event name, for example id 7 gives "video_iap_pop_show_7",
            // and a null processData gives "video_iap_pop_show_null".
            AnalyticsLogger.logVideo("video_iap_pop_show_" + processData?.id)
            RemoteConfig.instance.let {
                if (it.isDalnoVelAbTestEnabled()) {
                    val group = it.getDalnoVelGroup()
                    // Only the exact strings "A" and "B" have their own events; any other group
                    // value, null included, logs the "N" variant.
                    AnalyticsLogger.logVideo(
                        if (group == "A") "video_iap_pop_show_guideA"
                        else if (group == "B") "video_iap_pop_show_guideB"
                        else "video_iap_pop_show_guideN"
                    )
                }
            }
        }
        // This event does not depend on hasProcessText. Its name embeds the effect group, so group
        // "C" logs "a_video_guide_effect_viewed_C_1".
        RemoteConfig.instance.let {
            if (it.isDalnoVelAbTestEnabled()) {
                val group = it.getDalnoVelEffectGroup()
                val event = "a_video_guide_effect_viewed_${group}_1"
                EventLogger.logEvent("video", event, AnalyticsLogger.debugEnabled)
            }
        }
        // Called whether or not a video was set up.
        onVideoReady()
    }

    override fun showLoading() {
        guideView?.visibility = View.VISIBLE
    }

    override fun onVideoReady() {
        val avatarRetriesTimes = PhotoPrefRepository.getInstance(this).avatarRetryTimes
        // The badge shows only when both counters are at least 1. For example, retries 2 and
        // updates 1 show remain_times filled with "2", while retries 0 hides it.
        if (avatarRetriesTimes >= 1 && PhotoPrefRepository.getInstance(this).avatarUpdateTimes >= 1) {
            countBadgeView?.visibility = View.VISIBLE
            countBadgeView?.text = getString(ai.photo.enhancer.photoclear.R.string.remain_times, avatarRetriesTimes.toString())
        } else {
            countBadgeView?.visibility = View.GONE
        }
        SharedInstance.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the base teardown and the field is nulled so it cannot be
        // used again.
        player?.stop()
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        // Playback stops while the activity is in the background, and onResume starts it again.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
    }

    companion object {

        @JvmField
        val DEFAULT_MODE: Int = 0

        /**
         * Opens RAiDalnoVelList only when the A/B test is on and the group is "B". Every other
         * case opens RAiDalnoVel, and both targets get the same "bundle_key_process_data" extra.
         */
        fun start(context: Context, processData: ProcessData) {
            // When the A/B test is off, the group is never read and RAiDalnoVel always opens.
            val intent = if (!RemoteConfig.instance.isDalnoVelAbTestEnabled()) {
                Intent(context, RAiDalnoVel::class.java).apply {
                    putExtra("bundle_key_process_data", processData)
                }
            } else {
                val isGroupB = RemoteConfig.instance.getDalnoVelGroup() == "B"
                if (isGroupB) {
                    Intent(context, RAiDalnoVelList::class.java)
                } else {
                    Intent(context, RAiDalnoVel::class.java)
                }.apply {
                    putExtra("bundle_key_process_data", processData)
                }
            }
            context.startActivity(intent)

        }

    }

}
