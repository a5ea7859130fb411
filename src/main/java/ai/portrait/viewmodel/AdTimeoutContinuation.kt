package ai.portrait.viewmodel

import ai.portrait.viewmodel.PhotoSelectionController.ViewState
import app.avatar.repo.RemoteConfig
import kotlinx.coroutines.delay

class AdTimeoutContinuation(private val controller: PhotoSelectionController) {
    suspend fun run() {
        val timeout = RemoteConfig.getInstance().getAdTimeout()
        delay(timeout)
        if (!controller.isLoaded) {
            controller.postEffect(ViewState.UiCommand.Failed)
        }
    }
}
