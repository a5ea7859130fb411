/*
 * Copies the style adapter's enabled state onto the picker's confirm button, and does nothing
 * while confirmView is still null.
 */
package avatar.iap.ui

import app.ui.misc.StyleSelection

class ViewEnabledCallback(
    val owner: StylePickerDialog
) : StyleSelection.EnabledListener {

    override fun onEnabledChanged(enabled: Boolean) {
        owner.confirmView?.isEnabled = enabled
    }
}
