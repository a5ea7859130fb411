/*
 * Watches the prompt field and, after each edit, has BrareLorActivity refresh its generate button;
 * the before and on hooks do nothing.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.text.Editable
import android.text.TextWatcher

/** Prompt edits re-evaluate whether the editor's generate button is enabled. */
class EditTextWatcher(val activity: BrareLorActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.updateGenerateButton()
    }
}
