/*
 * Bundles style and cover pools by id, untyped config lists, and optional home and filter
 * resources.
 */
package app.model2

data class StyleConfigBundle(
    val stylePool: Map<String, FilterStyleModel>,
    val coverPool: Map<String, FilterStencilData>,
    val homeFilterConfig: List<*>,
    val filterIndexConfig: List<*>,
    val detailConfig: List<*>,
    val extraConfig: ArrayList<*>?,
    val homeResource: FilterResourceData?,
    val filterResource: FilterResourceData?
)
