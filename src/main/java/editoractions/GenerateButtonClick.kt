package editoractions

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View

/**
 * Click on the editor's generate button (the editor registers it with kind 5): generation starts
 * with the selected photos. The button is only enabled with photos and a prompt.
 */
class GenerateButtonClick(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        (target as BrareLorActivity).generateImages()
    }
}
