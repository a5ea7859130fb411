/*
 * Copies the style selection's enabled state onto the result screen's upgrade button; nothing
 * happens while that button is null.
 */
package app.avatar

import app.ui.misc.StyleSelection

class EnableStateListener(private val fragment: ResultFragment) : StyleSelection.Listener {
    override fun onEnabledChanged(enabled: Boolean) {
        fragment.upgradeButton?.isEnabled = enabled
    }
}
