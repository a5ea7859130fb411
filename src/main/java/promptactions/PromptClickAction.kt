package promptactions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** A tap on a prompt field; kind 1: the field takes focus and the keyboard is shown for it. */
class PromptClickAction(private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
