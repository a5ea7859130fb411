/*
 * When a load succeeds for the holder's current preload URL, marks the video ready and refreshes
 * the cover, so stale loads are ignored.
 */
package app.facetemplate

class PreloadListener(val holder: VideoHolder) : (Boolean, Any?) -> Unit {
    override fun invoke(
        ready: Boolean,
        model: Any?
    ) {
        if(holder.preloadVideoUrl == model
            && ready){
            holder.preloadVideoReady = true
            holder.updateCoverVisibility()
        }
    }
}
