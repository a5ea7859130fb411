// Stand-in for an obfuscated kotlinx-coroutines holder that R8 renamed: the IO dispatcher.
package ye

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object h0_2 {
    @JvmField
    val c: CoroutineContext = Dispatchers.IO
}
