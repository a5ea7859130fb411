package switches

import app.beautify.panel.AutoOrManualBeautifyPanel

/** Switches the beautify panel to auto mode (mode 1). */
class AutoSwitchHandler(private val panel: AutoOrManualBeautifyPanel, private val mode: Int) : () -> Unit {
    override fun invoke() {
        panel.setPanelMode(mode)
    }
}
