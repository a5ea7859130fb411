package resultshare

import app.avatar.repo.StencilDataRepo

/** Lazy source of the stencil repo of the result page. */
class StencilRepoProvider(private val id: Int) : () -> StencilDataRepo {
    override fun invoke(): StencilDataRepo = StencilDataRepo
}
