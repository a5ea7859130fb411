package dialogs

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity

/**
 * What the credits reward helper asks before it starts a rewarded ad: whether the credits screen
 * ([target], kind 3) has a purchase running, in which case no ad is started.
 */
class ResultDialogCallback(private val target: Any, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (kind) {
        else -> (target as MiroToActivity).isPurchasing
    }
}
