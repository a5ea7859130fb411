package app.helper

class ShowSuccessViewContinuation(private val helper: HomeShowDialogHelper) {

    suspend fun invokeSuspend() {
        helper.showSuccessView(null)
    }
}
