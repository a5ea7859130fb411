/*
 * After each edit, posts a PhotoEditAppTextUpdater for the activity to the text view's message
 * queue, so the update runs later and not inside the watcher callback. The other two watcher hooks
 * do nothing.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatTextView

class PhotoEditAppTextWatcher(
    val textView: AppCompatTextView,
    val activity: PhotoEditActivity
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        textView.post(PhotoEditAppTextUpdater(activity))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
