package callbacks2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelChildren

/**
 * The view model of a media-select screen, as EditCallback kind 0 reaches it: the screen's close
 * button closes it, which stops the media work it has started.
 */
class BaseSelectMediaViewModel : ViewModel() {
    fun close() {
        viewModelScope.coroutineContext.cancelChildren()
    }
}
