package portraitresult

import androidx.lifecycle.LiveData
import app.avatar.repo.StencilDataRepo

/** The portrait result's stencil lists by tag: the stencil repository's published map. */
class StencilMapInitializer(private val id: Int) : () -> LiveData<Map<*, *>> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): LiveData<Map<*, *>> = StencilDataRepo.blockData as LiveData<Map<*, *>>
}
