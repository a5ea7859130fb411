package actions

import app.beautify.panel.AutoOrManualBeautifyPanel

/** The panel's close button: the back click is tracked and the panel stops without applying. */
class PanelCloseHandler(private val panel: AutoOrManualBeautifyPanel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        panel.retouchController.onBackClick()
        panel.launchAction { panel.requestStop(false) }
    }
}
