package tasks

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.sheet.EdgeToEdgeBottomSheet

/** After the sheet's first layout, focuses its input field and opens the keyboard for it. */
class ShowBannerTask(private val editText: EditText, private val sheet: EdgeToEdgeBottomSheet) : Runnable {
    override fun run() {
        if (!sheet.isShowing) return
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
