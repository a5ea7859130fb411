package app.provider

import di.ScopedProvider

/** Wraps a ready instance as a provider that always gives that instance. */
object InstanceFactory {
    @JvmStatic
    fun <T> create(instance: T): ScopedProvider<T> = ScopedProvider { instance }
}
