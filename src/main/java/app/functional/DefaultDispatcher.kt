package app.functional

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the code names through this holder. */
object DefaultDispatcher {
    val io: CoroutineDispatcher get() = Dispatchers.IO
}
