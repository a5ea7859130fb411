package app.helper

import kotlinx.coroutines.sync.Mutex

/** Shared state of the home list's first-session scroll guide. */
object HomeScrollState {
    /** Held while the guide scrolls the list, so two guides never run at once. */
    val mutex = Mutex()
}
