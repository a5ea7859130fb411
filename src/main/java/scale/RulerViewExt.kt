package scale

import androidx.appcompat.cpl.a.CustomHorizontalScrollView
import androidx.appcompat.cpl.a.StaticRulerView

/** Width in pixels of one ruler unit. */
internal val StaticRulerView.a: Float get() = tickSpacing

/** Number of units on the ruler. */
internal val StaticRulerView.c: Int get() = tickCount

internal fun CustomHorizontalScrollView.setScrollable(value: Boolean) {
    scrollable = value
}

internal fun CustomHorizontalScrollView.setMoveStateChanged(listener: (Boolean) -> Unit) {
    moveStateChanged = listener
}
