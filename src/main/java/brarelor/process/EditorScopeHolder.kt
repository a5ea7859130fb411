package brarelor.process

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// The in-flight submit for one process directory, shared so a repeated submit awaits the same id.
object EditorScopeHolder {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile var lastSavedPath: String? = null
    @Volatile var lastSignedUrl: Deferred<String>? = null
}
