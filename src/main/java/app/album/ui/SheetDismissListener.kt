/*
 * Implements the option dialog listener with both callbacks doing nothing.
 */
package app.album.ui

import app.ui.dialog.OptionDialog

class SheetDismissListener : OptionDialog.Listener {

    override fun onSelected() = Unit

    override fun dismiss() = Unit
}
