package app.selector

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Asks which way to go on: [selectedType] 1 applies, 2 and 3 cancel (ClickAction kind 2 reports it
 * to [listener], then closes the dialog).
 */
class SelectTypeDialog(context: Context) : AppCompatDialog(context) {
    var selectedType = 0
    var listener: Listener? = null

    interface Listener {
        fun onApply()
        fun onCancel()
    }
}
