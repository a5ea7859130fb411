package callbacks

import app.beautify.panel.AutoOrManualBeautifyPanel

/** The panel's save button: the save click is tracked and the panel stops applying its edit. */
class TitleSaveHandler(private val panel: AutoOrManualBeautifyPanel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        panel.retouchController.onSaveClick()
        panel.launchAction { panel.requestStop(true) }
    }
}
