// Stand-in for an obfuscated coroutines holder that R8 renamed (not in any served artifact):
// the background dispatcher, Dispatchers.IO.
package nf

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
