/*
 * Handles coroutine failures for the photo-select view model, but reacts only to its
 * PermissionDeniedException by emitting Unit on navigationLiveData so observers can navigate; any
 * other exception gets no action here.
 */
package app.melvonor

import androidx.lifecycle.viewModelScope
import app.melvonor.PhotoSelectFragment as MelvoNorViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(
    val viewModel: MelvoNorViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is MelvoNorViewModel.PermissionDeniedException) {
            // LiveData.value may only be set on the main thread, while this handler runs on
            // whatever thread the failing coroutine used, so the assignment is relaunched on
            // Dispatchers.Main.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.navigationLiveData.value = Unit
            }
        }
    }
}
