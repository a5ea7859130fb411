package dialogs

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity

/**
 * A click that may open a dialog; kind 1 is the AI-editor result's close view (id 2131362604, the
 * close id of the avatar IAP page and the discount dialog too): it goes back, which first asks
 * about an unsaved result.
 */
class DialogActionFunction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> (target as BrareLorResultActivity).onBackPressed()
        }
    }
}
