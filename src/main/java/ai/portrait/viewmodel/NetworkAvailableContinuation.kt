package ai.portrait.viewmodel

import ai.portrait.viewmodel.PhotoSelectionController.PageEvent
import base.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.device.NetworkUtils

class NetworkAvailableContinuation(
    private val controller: PhotoSelectionController,
    private val retry: () -> Unit
) {
    suspend fun run() {
        val context = AppContext.context ?: return
        val isNetworkConnected = NetworkUtils.isNetworkConnected(context)
        if (!isNetworkConnected) {
            this.controller.pageEvent.postValue(PageEvent.Idle)
            return
        }
        withContext(Dispatchers.Main) {
            this@NetworkAvailableContinuation.retry.invoke()
        }
    }
}
