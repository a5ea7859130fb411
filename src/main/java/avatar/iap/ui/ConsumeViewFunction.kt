package avatar.iap.ui

import android.view.View

/**
 * Satisfies a (View) -> Unit parameter without any side effect.
 */
class ConsumeViewFunction : (View) -> kotlin.Unit {
    override fun invoke(v: View) {
        // The view is accepted without any action.
    }
}
