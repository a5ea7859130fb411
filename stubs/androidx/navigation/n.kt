// Stand-in for an obfuscated top-level function in androidx.navigation (no navigation artifact is
// used) that R8 merged with coroutines' launch: starts block in this scope on the given context.
package androidx.navigation

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.n(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context, block = block)
