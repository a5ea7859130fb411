package editcore

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import prefs.UserPrefs

/**
 * The editor's store of filter-panel state: the screen updates it when a filter is chosen, and
 * the filter jobs collect it. refresh() re-reads the purchase state (after resuming or buying),
 * release() ends it with the screen.
 */
class EditStore(private val activity: PhotoEditActivity, val key: String?) {
    private val stateFlow = MutableStateFlow<StoreState>(StoreState.Idle)
    val state: StateFlow<StoreState> get() = stateFlow

    /** Whether retouch was open when the store was last told (restoreRetouch). */
    var retouchOpen = false
        private set

    var released = false
        private set

    fun update(newState: StoreState) {
        if (released) return
        stateFlow.value = newState
    }

    /** Publishes the current state again with the user's purchase state as it is now. */
    fun refresh() {
        if (released) return
        val unlocked = UserPrefs.getInstance(activity).isPremium()
        val current = stateFlow.value
        if (current is StoreState.Ready) {
            stateFlow.value = current.copy(unlocked = unlocked)
        }
    }

    fun restoreRetouch(open: Boolean) {
        retouchOpen = open
    }

    fun release() {
        released = true
        stateFlow.value = StoreState.Idle
    }
}
