/*
 * If no first frame has rendered when run, marks the holder's playback failed, updates its cover
 * and notifies switching.
 */
package app.facetemplate

class VideoTimeoutTask(val holder: VideoHolder) : Runnable {

    override fun run() {
        if (!holder.firstFrameRendered) {
            v("video_holder load timeout " + holder.bindingAdapterPosition)
            holder.playError = true
            holder.updateCoverVisibility()
            holder.notifySwitchIfReady()
        }
    }

}
