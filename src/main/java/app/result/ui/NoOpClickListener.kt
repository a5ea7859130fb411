/*
 * A click block that ignores the click; attaching it makes a view absorb taps.
 */
package app.result.ui

import android.view.View

class NoOpClickListener : Function1<View, Unit> {
    override fun invoke(view: View) {
    }
}
