package app.feedback.dialog

import android.view.View

/**
 * Used as a click action that swallows taps so they do not fall through to views underneath.
 */
class IgnoreClickFunction : (View) -> Unit {

    // Consumes the click without doing anything.
    override fun invoke(view: View) {

    }
}
