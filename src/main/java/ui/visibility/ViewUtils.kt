package ui.visibility

import android.view.View
import android.widget.FrameLayout
import app.sticker2.EditorCanvas

/**
 * Extension functions for view visibility operations
 */

/**
 * Show EditorCanvas
 */
fun EditorCanvas.show() {
    // Makes the canvas visible and lets it take part in layout again.
    visibility = View.VISIBLE
}

/**
 * Hide FrameLayout
 */
fun FrameLayout.hide() {
    // INVISIBLE keeps the layout's space reserved, unlike GONE.
    visibility = View.INVISIBLE
}
