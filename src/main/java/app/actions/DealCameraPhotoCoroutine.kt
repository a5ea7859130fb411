package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import androidx.lifecycle.whenResumed
import kotlinx.coroutines.delay

private suspend fun dealCameraPhoto(activity: MelvoNorPhotoActivity) {
    // The body waits only while resumed; if the activity pauses, the delay suspends until it
    // resumes again.
    activity.whenResumed {
        delay(1500)
        activity.handleCameraResult()
    }
}

/** The pending camera capture is handled once the screen is resumed (after a short wait). */
class DealCameraPhotoCoroutine(private val activity: MelvoNorPhotoActivity) {
    suspend operator fun invoke() = dealCameraPhoto(activity)
}
