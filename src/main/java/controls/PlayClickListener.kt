package controls

import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import android.view.View

/**
 * A tap on a play button; kind 1 is the video detail page's button: playing pauses, paused plays,
 * and a finished video starts again from the beginning. Other states ignore the tap.
 */
class PlayClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = target as VideoSelectDetailActivity
        val controller = activity.playerController()
        when (activity.state) {
            1 -> controller.pause()
            2 -> controller.play()
            3 -> {
                controller.seekTo(0L)
                controller.play()
            }
        }
    }
}
