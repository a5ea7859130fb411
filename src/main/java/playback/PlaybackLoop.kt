package playback

import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import app.photo.actions.LambdaDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Runs while the video detail page plays: once a second it restarts the progress loop if that
 * loop has ended while playback goes on.
 */
suspend fun runPlaybackLoop(activity: VideoSelectDetailActivity) {
    while (currentCoroutineContext().isActive) {
        delay(1000)
        LambdaDispatcher(activity, 3).invoke(null)
    }
}
