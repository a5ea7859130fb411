// Stand-in for androidx.cardview's package-private CardViewDelegate and the CardView's own delegate
// (shrunk names): the card's background drawable, the card itself, and its shadow padding setter.
package app.ads.revenue

import android.graphics.drawable.Drawable
import androidx.cardview.widget.CardView

interface b_2 {
    /** The card background drawable (a [c_2]). */
    val a: Drawable?

    /** The card view this delegate belongs to. */
    @Suppress("PropertyName")
    val `this$0`: CardView

    /** Sets the card's shadow padding: left, top, right, bottom. */
    fun a(left: Int, top: Int, right: Int, bottom: Int)
}
