package app.dalnovel

import android.view.View

/**
 * Click handler that does nothing.
 */
class NoOpClickListener : (View) -> Unit {

    /**
     * No-op click handler.
     *
     * @param view The view that was clicked (ignored).
     */
    override fun invoke(view: View) {}
}
