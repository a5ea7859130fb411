/*
 * Runs fitVideoName once, at the first global layout of the holder's card, unregistering itself
 * first so later layouts skip it.
 */
package app.facetemplate

import android.view.ViewTreeObserver

class HolderLayoutListener(val holder: StyleCardAdapter.VideoCardHolder) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val cardHolder = holder
        cardHolder.cardView.viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
        cardHolder.fitVideoName()
    }

}
