package app.ui2

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The filters dialog: its button reports to [listener], then the dialog closes (ClickHandler kind 0). */
class FiltersConfigProvider(context: Context) : AppCompatDialog(context) {
    var listener: OnResultListener? = null

    fun interface OnResultListener {
        fun onClicked()
    }
}
