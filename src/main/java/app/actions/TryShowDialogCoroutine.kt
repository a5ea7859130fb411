package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.delay

private suspend fun tryShowDialog(activity: MelvoNorPhotoActivity) {
    delay(500)
    // Permission is requested only once resumed, so the request never runs while the activity is
    // in the background.
    activity.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
        MelvoNorPhotoActivity.requestMediaPermission(activity)
    }
}

/** Asks for media access once the screen is resumed (after a short wait). */
class TryShowDialogCoroutine(private val activity: MelvoNorPhotoActivity) {
    suspend operator fun invoke() = tryShowDialog(activity)
}
