package app.functional

/** The coroutine scope a task lambda runs in. */
typealias TaskScope = kotlinx.coroutines.CoroutineScope
