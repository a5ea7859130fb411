package app.beautify.panel

import android.view.View

/** The auto toggle of the auto beautify panel: flips its selected state and reports it. */
class SelectToggleListener(private val toggle: View, private val panel: AutoBeautifyPanel) : (View) -> Unit {
    override fun invoke(view: View) {
        toggle.isSelected = !toggle.isSelected
        panel.onSwitchToggled(toggle.isSelected)
    }
}
