/*
 * A no-argument callback that clears the view model's submitting flag.
 */
package ai.photo.enhancer.photoclear.avatar.a_select

class ResetFlagLambda(private val activity: MelvoNorPhotoActivity) : Function0<Unit> {
    override fun invoke() {
        activity.getViewModel().submitting = false
    }
}
