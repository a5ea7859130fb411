package ai.photo.enhancer.photoclear.video.d_result

import i.AppConfig

import insets.InsetHelper as ActivityExtras
import systemwindow.SystemWindowHelper as ActivitySetup

import ai.photo.enhancer.photoclear.AppSession
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAiVideoResult
import ai.photo.enhancer.photoclear.RAiVideoResultB

import android.content.Context
import android.content.Intent
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

open class AiVideoResultActivity : BaseAiVideoResultActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    object Launcher {
        fun start(context: Context, resultPath: String, videoId: String) {
            val config = AppConfig.getInstance()
            // Variant "B" of the running test opens the alternative result screen
            val target = if (config.isAbTestEnabled() && config.abVariant() == "B") RAiVideoResultB::class.java
            else RAiVideoResult::class.java
            val intent = Intent(context, target).apply {
                putExtra("bks_rp", resultPath)
                putExtra("bks_vi", videoId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ai_video_result

    override fun applyEdgeToEdge() {
        ActivitySetup.setup(this)
        ActivityExtras.setup(this)
        super.applyEdgeToEdge()
    }

    override fun initView() {
        super.initView()
        AppSession.update()
        loadResultData()
    }

    /**
     * Plays the result on a loop; the layout is set by now, so the player view is looked up here
     * before applyEdgeToEdge stores it.
     */
    private fun loadResultData() {
        val view = findViewById<PlayerView>(R.id.video_view) ?: return
        if (player == null) {
            player = ExoPlayer.Builder(this).build()
        }
        view.player = player
        player?.setMediaItem(MediaItem.fromUri(resultPath))
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.prepare()
        player?.playWhenReady = true
    }

}
