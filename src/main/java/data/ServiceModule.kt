package data

import di.ScopedProvider

/** The upload graph's service module: it holds no state and provides itself. */
object ServiceModule : ScopedProvider<ServiceModule> {
    override fun get(): ServiceModule = this
}
