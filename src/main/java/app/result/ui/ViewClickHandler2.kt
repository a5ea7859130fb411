/*
 * Click callback that picks one of two actions by kind. Kind 0 asks a StencilOwner's listener to
 * retake when its result is already shown, and to save otherwise. Any other kind treats the owner
 * as an AlbumAdapter and calls onAction3 on its listener.
 */
package app.result.ui

import android.view.View
import android.widget.TextView
import app.photo.adapter.AlbumAdapter

class ViewClickHandler2(
    private val owner: Any,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = this.owner as StencilOwner
                val view = it as View
                val listener = owner.listener
                // One button serves both steps: once the result is visible, the same click starts
                // a retake instead of a save.
                if (owner.isResultShown) {
                    listener.onRetake()
                } else {
                    listener.onSave()
                }
                return Unit
            }
            else -> {
                val textView = it as TextView
                // The adapter's listener is cast to ActionListener, so any other listener type
                // throws here.
                val adapter = owner as AlbumAdapter
                (adapter.listener as AlbumAdapter.ActionListener).onAction3()
                return Unit
            }
        }
    }
}
