package common

import app.avatar.repo.StencilDataRepo
import app.model.StencilModel

/** Looks up the loaded portrait styles (StencilDataRepo's lists by tag). */
object StyleRepository {
    /** The styles of the tag list that holds the style [styleId], or null when none is loaded. */
    fun findGroup(styleId: String): List<StencilModel>? {
        val lists = StencilDataRepo.blockData.value ?: return null
        return lists.values.firstOrNull { list -> list.any { it.stencilId == styleId } }
    }
}
