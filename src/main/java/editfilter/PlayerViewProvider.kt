package editfilter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import androidx.media3.ui.PlayerView

/** Supplies a player view for its target; kind 3: the player view of the video detail page. */
class PlayerViewProvider(private val target: Any, private val kind: Int) : () -> PlayerView {
    override fun invoke(): PlayerView {
        val activity = target as VideoSelectDetailActivity
        return activity.findViewById(R.id.player_view)
    }
}
