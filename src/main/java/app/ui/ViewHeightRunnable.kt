package app.ui

import android.view.View
import androidx.core.widget.NestedScrollView
import app.purchase.ScrollIndicatorListener

/**
 * Posted to a view once its height has been set; type 3 (the info sheet's scroll view, owner the
 * dialog) shows the top and bottom dividers for the scroll view's new height and position.
 */
class ViewHeightRunnable(val type: Int, val view: View, val owner: Any) : Runnable {
    override fun run() {
        when (type) {
            3 -> {
                val scrollView = view as NestedScrollView
                ScrollIndicatorListener(owner).updateDividers(scrollView, scrollView.scrollY)
            }
        }
    }
}
