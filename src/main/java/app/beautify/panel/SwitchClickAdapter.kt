package app.beautify.panel

import android.view.View

/** A click listener that runs the given action. */
class SwitchClickAdapter(private val action: () -> Unit, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        action()
    }
}
