package app.helper

class ShowRenewDialogContinuation(private val helper: HomeShowDialogHelper) {

    suspend fun invokeSuspend() {
        helper.showRenewDialog(0, 0)
    }
}
