package app.systembar

import android.view.View

/** The window's decor view, which the system-bar controllers work on. */
class DecorViewHelper(val view: View)
