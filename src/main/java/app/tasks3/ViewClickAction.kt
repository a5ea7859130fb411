/*
 * Always returns Unit. Kind 0 finishes the welcome through navigateNext with fromPause false. Any
 * other kind reports the option click and selects the clicked text view on IapNewUserHActivity.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserHActivity
import androidx.appcompat.widget.AppCompatTextView

class ViewClickAction(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> (target as WelcomeNativeFragment2).navigateNext()
            else -> {
                IapActivity.onOptionClicked()
                (target as IapNewUserHActivity).setSelectedOption(p1 as AppCompatTextView, false)
            }
        }
    }
}
