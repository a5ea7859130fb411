package stencilinfo

import app.model.StencilModel

/** Labels of a stencil for the portrait result's events. */
object StencilLabels {
    /**
     * The stencil's level: the name of its corner badge (the file name of cornerImg without its
     * extension, e.g. "hot" or "new"); "none" for a stencil without a badge.
     */
    fun levelOf(stencil: StencilModel): String {
        val badge = stencil.cornerImg.substringAfterLast('/').substringBeforeLast('.')
        return if (badge.isEmpty()) "none" else badge
    }
}
