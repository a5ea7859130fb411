/*
 * A binder that leaves the view unchanged, for callers that need a (View) -> Unit.
 */
package app.ui.util

import android.view.View

class NoOpViewFunction : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
