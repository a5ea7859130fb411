package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen's view model with one observable UI state of type [S] (null until the first one is
 * posted); [E] is the type of the screen's one-off page events.
 */
abstract class BaseViewModel<S, E> : ViewModel() {
    private val state = MutableStateFlow<S?>(null)

    /** The latest posted state. */
    val uiState: StateFlow<S?> get() = state

    /** Publishes [value] as the new UI state. */
    fun postEffect(value: S) {
        state.value = value
    }
}
