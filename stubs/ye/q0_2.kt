// Stand-in for an obfuscated kotlinx-coroutines holder that R8 renamed: the process-wide scope.
package ye

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

@OptIn(DelicateCoroutinesApi::class)
object q0_2 {
    @JvmField
    val c: CoroutineScope = GlobalScope
}
