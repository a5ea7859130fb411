/*
 * Once the WebDialog appears, stretches its custom sheet container to full height, clears its
 * background and sets the bottom sheet behavior state.
 */
package app.ui.dialog

import ai.photo.enhancer.photoclear.R
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout

class SheetShowListener(val dialog: WebDialog) : DialogInterface.OnShowListener{
    override fun onShow(di: DialogInterface?) {
        val sheet = dialog.findViewById<FrameLayout?>(R.id.custom)
        sheet?.let {
            // Only layout params that already exist are resized, so a container with none keeps
            // its size.
            if (sheet.layoutParams != null) {
                val lp = sheet.layoutParams
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                sheet.layoutParams = lp
            }
            sheet.setBackgroundResource(android.R.color.transparent)

            val behavior = dialog.behavior
            // skipCollapsed makes the sheet skip the collapsed position when it hides.
            behavior.skipCollapsed = true
            behavior.state = 3
        }
    }
}
