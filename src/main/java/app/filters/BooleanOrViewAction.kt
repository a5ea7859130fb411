/*
 * Dispatches on kind: kind 0 reads the argument as a Boolean and calls PortraitProcessor.refresh()
 * only when it is true, and any other kind reads it as a View.
 */
package app.filters

import android.view.View
import app.avatar.repo.RemoteConfig as PortraitProcessor

class BooleanOrViewAction(
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(
        arg0: Any?
    ) {
        when (kind) {
            0 -> {
                if (arg0 as Boolean) {
                    PortraitProcessor.refresh()
                }
            }
            else -> {
                val clickedView = arg0 as View
            }
        }
    }
}
