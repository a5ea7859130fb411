/*
 * Base extras type: a typed-key map plus an empty singleton.
 */
package app.viewmodel2

abstract class ExtrasHolder {
    val map: MutableMap<Key<*>, Any?> = mutableMapOf()

    interface Key<T>

    object Empty : ExtrasHolder()
}
