package actions

import android.view.View
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.photo.ui2.PhotoClickListener

/** The panel's close button: the back click is tracked and the panel stops without applying. */
class PanelCloseHandler(private val panel: AutoOrManualBeautifyPanel, private val kind: Int) : () -> Unit, PhotoClickListener {
    override fun onClick(view: View) = invoke()

    override fun invoke() {
        panel.retouchController.onBackClick()
        panel.launchAction { panel.requestStop(false) }
    }
}
