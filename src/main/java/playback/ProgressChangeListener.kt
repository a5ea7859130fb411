package playback

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import java.util.concurrent.atomic.AtomicReference

/**
 * Drags on the video detail page's seek bar: while dragging the time text follows the thumb and
 * the progress loop leaves the bar alone; on release the player seeks there and goes on playing if
 * it was playing when the drag began.
 */
class ProgressChangeListener(
    private val activity: VideoSelectDetailActivity,
    private val wasPlaying: AtomicReference<Boolean?>,
    private val seekPosition: AtomicReference<Long?>,
) : DecoratedCenterSeekBar.OnProgressChangeListener {

    override fun onStartTracking(width: Int, allProgress: Int) {
        activity.isSeeking = true
        val controller = activity.playerController()
        wasPlaying.set(controller.isPlaying())
        seekPosition.set(controller.getCurrentPosition())
        controller.pause()
    }

    override fun onStopTracking() {
        val controller = activity.playerController()
        seekPosition.get()?.let { controller.seekTo(it) }
        activity.isSeeking = false
        if (wasPlaying.get() == true) {
            controller.play()
        }
    }

    override fun onProgressChanged(allProgress: Int, currentProgress: Int) {
        if (!activity.isSeeking || allProgress <= 0) return
        val duration = activity.playerController().getDuration()
        // Bar units are scaled to milliseconds: 500 of 1000 on a 60000 ms video is 30000 ms.
        val position = duration * currentProgress / allProgress
        seekPosition.set(position)
        activity.updateTimeText(position, duration)
    }
}
