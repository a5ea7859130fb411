package app.effects.gradient

import app.beautify.panel.AutoOrManualBeautifyPanel

/**
 * Completion of the beautify panel's refresh job (ViewEventHandler kind 2 shows the loading view
 * before launching it): however the job ends, the loading view is asked to hide again. [kind] 2
 * is the only one launched.
 */
class GradientHandler(private val panel: AutoOrManualBeautifyPanel, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        panel.setLoadingVisible(false)
    }
}
