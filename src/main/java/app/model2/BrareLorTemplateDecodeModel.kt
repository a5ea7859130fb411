/*
 * Top-level holder for a decoded list of template beans.
 */
package app.model2

data class BrareLorTemplateDecodeModel(
    val templates : List<BrareLorTemplateBean>
)
