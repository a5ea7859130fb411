package app.editfilter

import app.result.ui.InterstitialAd2

/**
 * Dismiss action added by a dialog; [kind] 1 belongs to [InterstitialAd2]: once the dialog is
 * gone its callback hears that it finished.
 */
class EditFilterDismissListener(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> (target as InterstitialAd2).callback?.onFinished()
        }
    }
}
