/*
 * After a one-second delay, this waits until the activity is at least resumed, then opens the next
 * process page for the given position with the data's processId.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import face.FaceProcessData
import kotlinx.coroutines.delay

private suspend fun initObserver(
    activity: MelvoNorPhotoActivity,
    processData: FaceProcessData,
    position: Int,
) {
    delay(1000)
    activity.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {

        val uri = processData.processId

        activity.goNextProcessPage(position, uri)
    }
}
