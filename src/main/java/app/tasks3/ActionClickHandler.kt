/*
 * Dispatches a click by kind. Kind 0 moves the RWelcomeNative host to its next page. Kind 1
 * returns Jc_2.d on the argument as an InMobiNative. Any other kind invokes the target as a
 * no-argument function.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.RWelcomeNative
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2

class ActionClickHandler(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? = when (kind) {
        0 -> {
            (target as WelcomeAdFragment).activity?.let {
                (it as? RWelcomeNative)?.goToNextPage()
            }
            Unit
        }
        1 -> Jc_2.d(target as Jc_2, p1 as InMobiNative)
        else -> {
            (target as Function0<*>).invoke()
            Unit
        }
    }
}
