/*
 * Immutable data holding a tag's display name, tag name and icon URL.
 */
package app.stencil

public data class StencilTagModel(
    val displayName: String,
    val tagName: String,
    val iconUrl: String
)
