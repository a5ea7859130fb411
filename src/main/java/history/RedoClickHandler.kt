package history

import android.view.View
import app.beautify.panel.AutoOrManualBeautifyPanel

/** The panel's redo button: redoes the next retouch step for the selected face. */
class RedoClickHandler(private val panel: AutoOrManualBeautifyPanel, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        panel.launchAction { panel.photoEditor.retouchManager.redo(panel.selectedFaceId) }
    }
}
