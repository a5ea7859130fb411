package data

import di.ScopedProvider

/** The upload graph's mapper, reading from the shared repository. */
class Mapper(val repository: ScopedProvider<Repository>) : ScopedProvider<Mapper> {
    override fun get(): Mapper = this
}
