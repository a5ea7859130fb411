package data

import app.core.BitmapGestureListener
import di.ScopedProvider

/** The upload graph's updater, bound to the graph's context holder. */
class Updater(val listener: BitmapGestureListener) : ScopedProvider<Updater> {
    override fun get(): Updater = this
}
