package app.params

import app.analytics.params.DefaultEventParams

/** Extras of an analytics event; [DEFAULT] is the tree's DefaultEventParams (none, not a debug event). */
object EventParams {
    @JvmField
    val DEFAULT: Any = DefaultEventParams
}
