/*
 * Shrinks mainContainer by twice the amount that brandingAcceptBtn is taller than the first image.
 * For example, a 120 px anchor and a 100 px image remove 40 px, so an 800 px container becomes 760
 * px.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutAdjustRunnable(
    val anchorView: View,
    val originalView: ImageView,
    val instance: FilterResultFragment
) : Runnable {
    override fun run() {
        val bottomMargin =
            (anchorView.height - originalView.height) * 2
        if (bottomMargin > 0) {
            val mainContainer = instance.requireViewById<View>(R.id.mainContainer)
            val mainHeight = mainContainer.height
            // This is skipped while the container has no height yet. The cast requires
            // mainContainer's parent to be a ConstraintLayout.
            if (mainHeight > 0) {
                (mainContainer.layoutParams as ConstraintLayout.LayoutParams).run {
                    this.height = mainHeight - bottomMargin
                    mainContainer.layoutParams = this
                }
            }
        }
    }
}
