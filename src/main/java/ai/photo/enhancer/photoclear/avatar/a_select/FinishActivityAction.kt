/*
 * Finishes the given photo activity and does nothing else.
 */
package ai.photo.enhancer.photoclear.avatar.a_select

class FinishActivityAction(private val activity: MelvoNorPhotoActivity) {
    suspend fun run() {
        activity.finish()
    }
}
