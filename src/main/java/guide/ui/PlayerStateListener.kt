package guide.ui

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity
import android.view.View
import androidx.media3.exoplayer.ExoPlayer as d_2
import app.ads5.MediaPlayer2
import app.device.postOnMainDelayed

class PlayerStateListener(
    val player: d_2,
    val activity: NewGuideCActivity
) : MediaPlayer2.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            // ready
            3 -> {
                activity.backgroundImage?.visibility = View.GONE
            }
            // ended: restart from the beginning after a pause
            4 -> {
                player.playWhenReady = false
                postOnMainDelayed(TextRunnable(player, 0), 2000)
            }
        }
    }
}
