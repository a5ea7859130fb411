package style

import app.model.StencilModel

/** Names that tell stencils apart in cache keys and event names. */
object StyleNameUtils {
    /** The resource file's name without its extension; stencils sharing a tag name differ by it. */
    fun getSplitKey(model: StencilModel): String =
        model.resourcePath.substringAfterLast('/').substringBeforeLast('.')

    fun getStyleName(model: StencilModel): String = model.stencilId
}
