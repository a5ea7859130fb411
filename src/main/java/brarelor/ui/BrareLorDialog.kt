/*
 * Shows a bottom sheet that plays a looping guide video behind a loading overlay. setupViews caps
 * the sheet width and builds an ExoPlayer, and setupListeners binds the views. show attaches the
 * player to the PlayerView, loads the video through the cache proxy and starts playback.
 * PlayerStateListener hides the overlay once the player is ready, or tears the player down on an
 * error. The player is replaced in createPlayer and cleared in dismiss, so show rebuilds it
 * whenever it is null.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.media2.VideoCacheHolder
import app.sheet.BaseBottomSheetDialog
import com.airbnb.lottie.LottieAnimationView
import log.LogUtil

class BrareLorDialog(val editorActivity: BrareLorActivity) : BaseBottomSheetDialog(editorActivity) {

    var playerView: PlayerView? = null
    var titleView: AppCompatTextView? = null
    var overlayView: View? = null
    var loadingAnimation: LottieAnimationView? = null
    /**
     * Set to null by dismiss and by PlayerStateListener on a playback error, which is why show
     * checks it before use.
     */
    var player: ExoPlayer? = null

    override fun getLayoutRes(): Int = R.layout.ai_editor_dialog

    override fun setupViews() {
        // With skipCollapsed, dragging the sheet down hides it rather than stopping at a collapsed
        // height.
        behavior.skipCollapsed = true
        try {
            // Caps the sheet at 375dp converted to pixels; if the conversion throws, the error is
            // logged and the sheet keeps its default width.
            behavior.maxWidth = ScreenUtils.dpToPx(editorActivity, 375f)
        } catch (e: Throwable) {
            LogUtil.logError("aegdlw", e)
        }
        createPlayer()
    }

    override fun setupListeners() {
        playerView = findViewById(R.id.ptr_ai_editor_video_preview)
        titleView = findViewById(R.id.tv_dialog_title)
        titleView?.setDebouncedClickListener { dismiss() }
        overlayView = findViewById(R.id.view_ai_editor_video_overlay)
        loadingAnimation = findViewById(R.id.iv_loading)
    }

    // Listener without callbacks, handed to removeListener when the dialog is dismissed.
    class EmptyPlayerListener : Player.Listener {
    }

    /**
     * Stops and releases any earlier player before building a new one, so the old instance is not
     * left running; each new player gets a PlayerStateListener bound to this dialog.
     */
    fun createPlayer() {
        player?.stop()
        player?.release()
        player = null
        val builder = ExoPlayer.Builder(editorActivity).build()
        player = builder
        builder.addListener(PlayerStateListener(this))
    }

    override fun show() {
        super.show()
        // With no bound PlayerView there is nowhere to render, so the sheet is shown but no player
        // work is done.
        if (playerView == null) {
            return
        }
        if (player == null) {
            createPlayer()
        }
        // The overlay and animation stay visible until PlayerStateListener receives STATE_READY.
        overlayView?.setVisibility(View.VISIBLE)
        loadingAnimation?.setVisibility(View.VISIBLE)
        loadingAnimation?.playAnimation()
        playerView?.setPlayer(player)
        VideoCacheHolder.getCache
        // The guide video is played through the cache proxy and repeated.
        val proxy = VideoCacheHolder.getProxyUrl2(
            editorActivity.getApplicationContext(),
            "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/guide.mp4"
        )

        val mediaItem = MediaItem.fromUri(proxy)
        player?.setMediaItem(mediaItem)
        // Repeat mode 1 is REPEAT_MODE_ONE, which loops the single item; prepare followed by
        // setPlayWhenReady(true) starts playback as soon as buffering allows.
        player?.setRepeatMode(1)
        player?.prepare()
        player?.setPlayWhenReady(true)
    }

    /**
     * Releases the player after the sheet closes and nulls the field, so a later show builds a
     * fresh one through createPlayer.
     */
    override fun dismiss() {
        super.dismiss()
        player?.stop()
        player?.release()
        player?.removeListener(EmptyPlayerListener())
        player = null
    }
}
