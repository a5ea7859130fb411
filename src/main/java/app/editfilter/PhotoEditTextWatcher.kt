/*
 * After each edit, posts a PhotoEditTextUpdater for the activity to the watched TextView's queue,
 * so the update runs later rather than inside the watcher callback. The before-change and
 * on-change hooks do nothing.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class PhotoEditTextWatcher(
    val textView: TextView,
    val activity: PhotoEditActivity
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        textView.post(PhotoEditTextUpdater(activity))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
