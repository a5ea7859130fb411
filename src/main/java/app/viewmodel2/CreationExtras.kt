/*
 * Mutable extras keyed by typed keys, starting as a copy of another holder's entries.
 */
package app.viewmodel2

class CreationExtras(initialExtras: ExtrasHolder) : ExtrasHolder() {

    constructor() : this(Empty)

    operator fun <T> get(key: Key<T>): T? =
        @Suppress("UNCHECKED_CAST")
        map[key] as T?

    operator fun <T> set(key: Key<T>, t: T) {
        map[key] = t
    }

    init {
        map.putAll(initialExtras.map)
    }
}
