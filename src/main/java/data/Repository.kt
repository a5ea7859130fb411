package data

import app.core.BitmapGestureListener
import di.ScopedProvider

/** The upload graph's repository: the context holder, the service module and the updater it works with. */
class Repository(
    val listener: BitmapGestureListener,
    val service: ScopedProvider<ServiceModule>,
    val updater: Updater
) : ScopedProvider<Repository> {
    override fun get(): Repository = this
}
