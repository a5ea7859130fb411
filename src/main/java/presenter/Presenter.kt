package presenter

import data.Mapper
import data.Repository
import di.ScopedProvider

/** The upload graph's presenter, over the shared repository and its mapper. */
class Presenter(
    val repository: ScopedProvider<Repository>,
    val mapper: ScopedProvider<Mapper>
) : ScopedProvider<Presenter> {
    override fun get(): Presenter = this
}
