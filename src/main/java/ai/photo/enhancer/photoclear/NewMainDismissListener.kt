/*
 * Implements the Dismissible dismiss callback with an empty onDismiss, so dismissing does nothing.
 */
package ai.photo.enhancer.photoclear

import dismiss.Dismissible as CommonTipDialog

class NewMainDismissListener : CommonTipDialog.DismissCallback{
    override fun onDismiss() {

    }
}
