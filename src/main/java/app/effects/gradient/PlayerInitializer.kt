/*
 * Builds the carousel's PlayerWrapper: it enables autoPlay on the CarouselView, creates an
 * ExoPlayer from the given context, clears url and mediaId, and attaches a PlayerListener bound to
 * the wrapper.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.CarouselView
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import player.PlayerListener
import player.PlayerWrapper

class PlayerInitializer(
    val cs : CarouselView,
    val context: Context
) : Function0<PlayerWrapper> {

    override fun invoke(): PlayerWrapper {
        cs.autoPlay = true

        return PlayerWrapper().apply {
            val p = ExoPlayer.Builder(context).build()
            player = p
            url = ""
            mediaId = ""
            p.addListener(PlayerListener(this))
        }
    }
}
