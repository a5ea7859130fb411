/*
 * Asks the photo editor to restore its last state, suspending until it finishes.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

internal suspend fun PhotoCropActivity.restoreLastEditState() {
    photoEditor.restoreLastState()
}
