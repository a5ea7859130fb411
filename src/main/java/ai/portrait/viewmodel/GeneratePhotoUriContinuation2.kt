/*
 * Stores a delivered result, sets the sign bit of flags, and calls the view model's
 * generatePhotoUri again with a null argument and 0.
 */
package ai.portrait.viewmodel

class GeneratePhotoUriContinuation2(
    private val viewModel: PhotoSelectionController
) {
    @JvmField
    var result: Any? = null

    @JvmField
    var flags: Int = 0

    // Resumes generatePhotoUri with the delivered result
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        flags = flags or Int.MIN_VALUE
        return viewModel.generatePhotoUri(null, 0)
    }
}
