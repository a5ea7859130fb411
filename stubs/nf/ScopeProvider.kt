// Stand-in for an obfuscated coroutines holder that R8 renamed (not in any served artifact):
// the process-wide scope, GlobalScope.
package nf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

object ScopeProvider {
    @OptIn(DelicateCoroutinesApi::class)
    @JvmField
    val scope: CoroutineScope = GlobalScope
}
