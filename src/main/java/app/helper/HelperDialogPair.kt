/*
 * Holds a HomeShowDialogHelper together with a ConfirmDialog.
 */
package app.helper

import app.dialog3.ConfirmDialog

class HelperDialogPair(val helper: HomeShowDialogHelper, val dialogState: ConfirmDialog)
