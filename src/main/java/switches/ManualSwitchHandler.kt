package switches

import app.beautify.panel.AutoOrManualBeautifyPanel

/** Switches the beautify panel to manual (brush) mode (mode 2). */
class ManualSwitchHandler(private val panel: AutoOrManualBeautifyPanel, private val mode: Int) : () -> Unit {
    override fun invoke() {
        panel.setPanelMode(mode)
    }
}
