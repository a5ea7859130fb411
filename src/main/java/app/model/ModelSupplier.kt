/*
 * Returns an object chosen by num on each call. A value of 0 gives a new FilterGroupModel, 1 gives
 * the result of Je_2.a(), and any other value gives a new player wrapper, or null when no
 * application context exists.
 */
package app.model

import androidx.media3.exoplayer.ExoPlayer
import base.AppContext
import com.inmobi.media.Je_2
import app.facetemplate.HomeAdapter as LoadFlags
import player.PlayerListener
import player.PlayerWrapper

class ModelSupplier(val num: Int) : (() -> Any?) {
    override fun invoke(): Any? = when (num) {
        0 -> FilterGroupModel()
        1 -> Je_2.a()
        else -> {
            // Set before the context check, so the flag is true even when null comes back.
            LoadFlags.playerRequested = true
            val applicationContext = AppContext.context?.applicationContext
            if (applicationContext != null) {
                PlayerWrapper().let {
                    it.player = ExoPlayer.Builder(applicationContext).build()
                    it.url = ""
                    it.mediaId = ""
                    it.player?.addListener(PlayerListener(it))
                    it
                }
            } else {
                null
            }
        }
    }
}
