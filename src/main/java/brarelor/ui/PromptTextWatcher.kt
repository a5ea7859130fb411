/*
 * Keeps the text-input dialog's counter in step with the typed text: after each edit it shows the
 * character count, shows the counter group only for non-empty text and refreshes the button state.
 */
package brarelor.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible

class PromptTextWatcher(val dialog: TextInputDialog) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        dialog.counterView?.text = text.length.toString()
        dialog.counterGroup.value?.isVisible = text.isNotEmpty()
        dialog.updateButtonState()
    }
}
